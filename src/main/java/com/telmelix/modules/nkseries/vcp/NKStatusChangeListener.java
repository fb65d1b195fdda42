/*
 * Callback that receives an NKStatusChangeEvent with the output, source and changed level mask.
 */
package com.telmelix.modules.nkseries.vcp;

public interface NKStatusChangeListener {

    public void nkStatusChanged( NKStatusChangeEvent event );

}
