/*
 * Callback for a tapped tune row, carrying its index.
 */
package calvofen.bkm.telepromptercamera.Adapter.Interface;

public interface CALVOFEN_Tune_Interface {
    void onTuneClick(int position);
}
