/* Stand-in for the maker's expression library shopUtils, which cannot be had. It parses with
   exp4j: numbers, variables, pi, e, + - * / ^, unary minus, parentheses, sin, cos and implied
   multiplication. Text that does not parse throws NumberFormatException. */
package shopUtils;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

public class Parser{

  /** The option flags are not read. */
  public Parser(int options){
  }

  public ExpressionProgram parse(String text){
    return new ExpressionProgram(build(text,new String[0]));
  }

  Expression build(String text, String[] names){
    try{
      Expression expr=new ExpressionBuilder(text).variables(names).build();
      if(expr.validate(false).isValid())
        return expr;
    } catch(RuntimeException ex){
    }
    throw new NumberFormatException("Cannot parse: "+text);
  }
}
