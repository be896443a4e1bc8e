/*
 * Callback for a tapped animation row, carrying its index.
 */
package calvofen.bkm.telepromptercamera.Adapter.Interface;

public interface CALVOFEN_Animation_Interface {
    void onAnimationClick(int pos);
}
