/*
 * Subclasses the library activity of the same name without overriding anything, so all behaviour
 * is inherited unchanged.
 */
package jp.co.galdero.ygsmpnenga.sn01order.O07Cart;

public class O701_01SaveListActivity extends com.tellevex.amanosmpnengalib.sn01order.O07Cart.O701_01SaveListActivity {
}
