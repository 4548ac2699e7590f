/*
 * Stand-in for the outside wizard framework (JWizard): the item a state change hook is given.
 */
package JWizard.CnxItems;

public class CnxItem {
}
