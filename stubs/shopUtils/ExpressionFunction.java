/* Stand-in for the maker's expression library shopUtils: a named function of the given
   parameters, defined by an expression. */
package shopUtils;

import net.objecthunter.exp4j.Expression;

public class ExpressionFunction{

  private String definition;
  private String[] params;
  private Expression expr;

  public ExpressionFunction(String name, String[] paramNames, String def, Parser parser){
    definition=def;
    params=paramNames;
    expr=parser.build(def,paramNames);
  }

  public String getDefinitionString(){
    return definition;
  }

  /** The parameters are bound to args in order. */
  public double getVal(double[] args){
    for(int i=0;i<params.length;i++)
      expr.setVariable(params[i],args[i]);
    return expr.evaluate();
  }
}
