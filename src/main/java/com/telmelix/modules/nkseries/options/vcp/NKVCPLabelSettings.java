/*
 * Keeps the editable names for numbered VCP inputs, outputs and levels as two parallel arrays:
 * labels[i] is shown for the entry at position i, and values[i] is the number that position stands
 * for. setValues rebuilds a lookup table from value back to position whenever the values stop
 * being the identity 0,1,2,..., and getIndexForValue and getLabelForValue read through it.
 * updateSize and remove replace both arrays and then call setValues. Each subclass supplies its
 * default labels, the labels used for padding, and a clone that starts from those defaults before
 * createArrayCopies overwrites them.
 */
package com.telmelix.modules.nkseries.options.vcp;

import com.telmelix.modules.ipsfilesystem.DebugLog;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public abstract class NKVCPLabelSettings {
    private String[] labels;
    private int[] values;
    /**
     * Value-to-position table with room for values 0 to 1024. It is null while values[i] equals i
     * for every i, and then getIndexForValue answers from values alone.
     */
    private int[] reverseValues;

    public abstract NKVCPLabelSettings createClone();

    /**
     * Set the labels to the given array and make the values just be the
     * position of each label in the array
     * @param defaultLabels
     */
    public NKVCPLabelSettings(String[] defaultLabels) {
        // Stores the caller's array itself, not a copy. reverseValues stays null because the
        // values are written as the identity directly, without going through setValues.
        this.labels = defaultLabels;
        values = new int[defaultLabels.length];
        for (int i = 0; i < defaultLabels.length; ++i)
            values[i] = i;
    }

    /**
     * Returns null both when the value has no position and when the label slot at that position is
     * still empty.
     */
    public String getLabelForValue(int value) {
        int pos = getIndexForValue(value);
        if (pos != -1)
            return labels[pos];
        return null;
    }

    /**
     * Tries the identity case first, then the reverse table. With values {0, 5, 2}, value 2 is
     * found at position 2 directly. Value 5 fails the first test (5 is not below length 3), and
     * reverseValues[5] gives 1. Value 1 fails both tests (values[1] is 5 and reverseValues[1] is
     * -1), so the result is -1.
     */
    public int getIndexForValue(int value) {
        if (value < values.length && values[value] == value)
            return value;
        if (reverseValues != null && reverseValues[value] != -1)
            return reverseValues[value];
        return -1;
    }

    /**
     * Leaves every array null; the subclass constructors below fill them through setLabels and
     * setValues.
     */
    public NKVCPLabelSettings() {
    }

    public int[] getValues() {
        return values;
    }

    /**
     * Keeps the given array by reference, so later writes into it do not reach reverseValues until
     * setValues is called again. Each value must lie in 0 to 1024 to fit the table. If two
     * positions share a value, the higher position wins the reverse lookup.
     */
    public void setValues(int[] values) {
        this.values = values;
        boolean oneToOne = true;
        for (int i = 0; i < values.length; ++i) {
            if (values[i] != i) {
                oneToOne = false;
                break;
            }
        }
        if (oneToOne) {
            reverseValues = null;
        } else {
            reverseValues = new int[1025];
            Arrays.fill(reverseValues, -1);
            for (int i = 0; i < values.length; ++i) {
                reverseValues[values[i]] = i;
            }
        }
    }

    public String[] getLabels() {
        return labels;
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
    }

    /**
     * The size is taken from labels; a mismatch with values is only logged, not corrected.
     */
    public int getSize() {
        if (labels.length != values.length)
            DebugLog.addMessage("ERROR == NKVCP LABEL SETTINGS DIFFERENT LENGTHS");
        return labels.length;
    }

    /**
     * Update the size of this label settings object. Will pad empty spaces at the end,
     * but make sure that the original labels and values are preserved
     * @param newSize
     */
    public void updateSize(int newSize) {
        // Growing copies both arrays into longer ones and installs them before padEmptyValues
        // runs, because the subclass pads through getLabels and getValues. Shrinking keeps the
        // first newSize entries, and an equal size changes nothing. For example, Inputs grown from
        // 72 to 74 keeps its 72 entries and adds "In 73" and "In 74" with values 72 and 73.
        int oldSize = this.getSize();
        if (newSize > oldSize) {
            //Create the resized arrays
            String[] newLabels = new String[newSize];
            int[] newValues = new int[newSize];
            //Copy old values
            System.arraycopy(this.getLabels(), 0, newLabels, 0, this.getLabels().length);
            System.arraycopy(this.getValues(), 0, newValues, 0, this.getValues().length);
            this.setLabels(newLabels);
            // The padding writes into the new arrays, so the reverse table is rebuilt after it.
            this.setValues(newValues);
            padEmptyValues(oldSize, newSize);
            this.setValues(newValues);
        } else if (newSize < oldSize) {
            //Create the resized arrays
            String[] newLabels = new String[newSize];
            int[] newValues = new int[newSize];
            //Copy old values
            System.arraycopy(this.getLabels(), 0, newLabels, 0, newSize);
            System.arraycopy(this.getValues(), 0, newValues, 0, newSize);
            this.setLabels(newLabels);
            this.setValues(newValues);
        }
    }

    /**
     * Shifts every entry above index down by one in both arrays. For size 4 and index 1, entries
     * 0, 2 and 3 end up at positions 0, 1 and 2. index must lie in 0 to size-1 for the copies to
     * stay in range.
     */
    public void remove(int index) {
        List<int[]> valuesL = Arrays.asList(values);
        List<String> labelsL = Arrays.asList(labels);

        String[] newLabels = new String[getSize() - 1];
        int[] newValues = new int[getSize() - 1];

        //Copy values below deleted value
        System.arraycopy(values, 0, newValues, 0, index);
        //Copy values above deleted value
        System.arraycopy(values, index + 1, newValues, index, getSize() - (index + 1));
        //Copy labels below deleted value
        System.arraycopy(labels, 0, newLabels, 0, index);
        //Copy labels above deleted value
        System.arraycopy(labels, index + 1, newLabels, index, getSize() - (index + 1));

        this.setLabels(newLabels);
        this.setValues(newValues);
    }

    /**
     * Subclasses fill positions oldLength to newLength-1 of the currently installed arrays,
     * writing in place.
     */
    protected abstract void padEmptyValues(int oldLength, int newLength);

    /**
     * Copies getSize() entries (the labels length) from both arrays and discards the clone's own
     * default arrays. Going through setValues rebuilds the clone's reverse table for the copied
     * values.
     */
    protected void createArrayCopies(NKVCPLabelSettings clone) {
        //Create deep copies of the value and label arrays so that edits to the
        //clone don't change the original
        String[] labels = new String[this.getSize()];
        int[] values = new int[this.getSize()];
        System.arraycopy(this.getValues(), 0, values, 0, this.getSize());
        System.arraycopy(this.getLabels(), 0, labels, 0, this.getSize());

        clone.setLabels(labels);
        clone.setValues(values);
    }

    /**
     * Two objects are equal when their sizes match and every label (compared null-safely) and
     * every value match position by position. The subclass and the reverse table are not compared,
     * so an Inputs and an Outputs with the same contents count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        DebugLog.addMessage("TESTING VCP SETTINGS EQUALS");
        if (obj instanceof NKVCPLabelSettings) {
            NKVCPLabelSettings other = (NKVCPLabelSettings)obj;
            //First check Size
            if (this.getSize() != other.getSize()) {
                return false;
            }
            //Check if all the elements return the same
            for (int i = 0; i < this.getSize(); ++i) {
                if (!Objects.equals(this.labels[i], other.getLabels()[i])) {
                    return false;
                }
                if (this.values[i] != other.getValues()[i]) {
                    return false;
                }
            }
        } else {
            return false;
        }
        DebugLog.addMessage("LABEL SETTINGS ARE EQUAL");
        return true;
    }

    /**
     * Defaults to 72 entries, "In 1" to "In 72", with identity values; padding continues the same
     * numbering.
     */
    public static class Inputs extends NKVCPLabelSettings {
        public Inputs() {
            String[] labels = new String[72];
            int[] values = new int[72];
            for (int i = 0; i < 72; ++i) {
                labels[i] = "In " + (i+1);
                values[i] = i;
            }
            this.setLabels(labels);
            this.setValues(values);
        }

        @Override
        protected void padEmptyValues(int oldLength, int newLength) {
            for (int i = oldLength; i < newLength; ++i) {
                this.getLabels()[i] = "In " + (i+1);
                this.getValues()[i] = i;
            }
        }

        /**
         * Starts from a fresh default Inputs and overwrites its arrays, so the clone shares no
         * array with this object.
         */
        @Override
        public NKVCPLabelSettings createClone() {
            Inputs retVal = new Inputs();
            this.createArrayCopies(retVal);
            return retVal;
        }
    };
    /**
     * Same layout as Inputs, with default labels "Out 1" to "Out 72" and padding continuing that
     * numbering.
     */
    public static class Outputs extends NKVCPLabelSettings {
        public Outputs() {
            String[] labels = new String[72];
            int[] values = new int[72];
            for (int i = 0; i < 72; ++i) {
                labels[i] = "Out " + (i+1);
                values[i] = i;
            }
            this.setLabels(labels);
            this.setValues(values);
        }

        @Override
        protected void padEmptyValues(int oldLength, int newLength) {
            for (int i = oldLength; i < newLength; ++i) {
                this.getLabels()[i] = "Out " + (i+1);
                this.getValues()[i] = i;
            }
        }

        /**
         * Starts from a fresh default Outputs and overwrites its arrays with copies of this
         * object's.
         */
        @Override
        public NKVCPLabelSettings createClone() {
            Outputs retVal = new Outputs();
            this.createArrayCopies(retVal);
            return retVal;
        }
    };
    /**
     * Defaults to eight named signal levels with identity values. Positions added by padding get
     * "Lev n" with n counted from 1, so a ninth slot becomes "Lev 9".
     */
    public static class Levels extends NKVCPLabelSettings {
        public Levels() {
            String[] labels = new String[]{"MD Vid", "SDI Vid", "AES Aud 1", "AES Aud 2",
                "An Vid", "An Aud 1", "An Aud 2", "Mach Ctrl"};
            int[] values = new int[8];
            for (int i = 0; i < 8; ++i) {
                values[i] = i;
            }
            this.setLabels(labels);
            this.setValues(values);
        }

        @Override
        protected void padEmptyValues(int oldLength, int newLength) {
            for (int i = oldLength; i < newLength; ++i) {
                this.getLabels()[i] = "Lev " + (i+1);
                this.getValues()[i] = i;
            }
        }

        @Override
        public NKVCPLabelSettings createClone() {
            Levels retVal = new Levels();
            this.createArrayCopies(retVal);
            return retVal;
        }
    };
}
