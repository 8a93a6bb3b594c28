/*
 * Callback for a tapped wallet row, passing the row's id and its position.
 */
package app.adapters;

public interface WalletItemListener {
    void onItemClick(String id, int position);
}
