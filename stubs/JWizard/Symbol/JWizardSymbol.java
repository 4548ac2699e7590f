/*
 * Stand-in for the outside wizard framework (JWizard): the order of the ports in the variation
 * file. The stand-in draws no symbol.
 */
package JWizard.Symbol;

import java.util.HashMap;
import java.util.Map;

public class JWizardSymbol {

    private static final Map<String, Integer> order = new HashMap<String, Integer>();

    public static void setInputPortOrder(String name, int position, boolean shown) {
        order.put(name, position);
    }

    public static void setOutputPortOrder(String name, int position, boolean shown) {
        order.put(name, 1000 + position);
    }

    /**
     * Inputs in their order, then outputs in theirs, then every port that was given none.
     */
    public static int rank(String name) {
        Integer position = order.get(name);
        return position == null ? 2000 : position;
    }
}
