package com.telmelix.modules.nkseries.vcp;

public class NKStatusChangeEvent {

    private int changedOutput;
    private int srcAddress;
    private long changedLevels;

    public NKStatusChangeEvent( int out, int src, long levs ) {
        setChangedOutput( out );
        setSrcAddress( src );
        setChangedLevels( levs );
    }

    /**
     * @return Returns the srcAddress.
     */
    public int getSrcAddress() {
        return srcAddress;
    }
    /**
     * @param srcAddress The srcAddress to set.
     */
    public void setSrcAddress(int srcAddress) {
        this.srcAddress = srcAddress;
    }
    /**
     * @return Returns the changedOutput.
     */
    public int getChangedOutput() {
        return changedOutput;
    }
    /**
     * @param changedOutput The changedOutput to set.
     */
    public void setChangedOutput(int changedOutput) {
        this.changedOutput = changedOutput;
    }
    /**
     * @return Returns the changedLevels.
     */
    public long getChangedLevels() {
        return changedLevels;
    }
    /**
     * @param changedLevels The changedLevels to set.
     */
    public void setChangedLevels(long changedLevels) {
        this.changedLevels = changedLevels;
    }

}
