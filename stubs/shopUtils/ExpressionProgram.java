/* Stand-in for the maker's expression library shopUtils: a parsed expression with no variables. */
package shopUtils;

import net.objecthunter.exp4j.Expression;

public class ExpressionProgram{

  private Expression expr;

  ExpressionProgram(Expression inexpr){
    expr=inexpr;
  }

  public double getVal(){
    return expr.evaluate();
  }
}
