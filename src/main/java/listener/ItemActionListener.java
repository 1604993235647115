/*
 * Callbacks for an item's click and for its check change, each given the item's position.
 */
package listener;

public interface ItemActionListener {
    void onItemClick(int position);

    boolean onItemCheckChanged(int position, boolean checked);
}
