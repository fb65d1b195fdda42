package com.telmelix.modules.nkseries.nkrcp1panel;

/**
 * A key of the NKPanelEditor: holds the three value strings of its table row and shows the one
 * the display mode picks. Only multi-value keys (Dest, Source, Xpoint) differ per layer; a key has
 * room for one value, so with SHOW_ALL, and on keys of other functions, it shows its first.
 */
public class PanelButton extends NKRCP1Button {
    private String[] stringValues = new String[] { "", "", "" };
    private int displayMode = NKPanelEditor.SHOW_ALL;
    private boolean multiValue = false;

    public PanelButton(int num) {
        super(num);
    }

    public void setStringValue(int pos, String value) {
        stringValues[pos] = value;
        updateText();
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        updateText();
    }

    public void setMultiValue(boolean multiValue) {
        this.multiValue = multiValue;
        updateText();
    }

    public int getNum() {
        return getKeyNum();
    }

    public void setNum(int num) {
        setKeyNum(num);
    }

    private void updateText() {
        if (!multiValue || displayMode == NKPanelEditor.SHOW_ALL) {
            setText(stringValues[0]);
        } else {
            setText(stringValues[displayMode - 1]);
        }
        repaint();
    }
}
