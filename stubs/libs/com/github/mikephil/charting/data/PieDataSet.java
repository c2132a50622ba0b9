/* Stand-in for MPAndroidChart 3.0 (com.github.PhilJay, not served): the members the manager charts call. */
package com.github.mikephil.charting.data;

import java.util.List;

/** Slices, with the space between them and where their value labels go. */
public class PieDataSet extends DataSet<PieEntry> {
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private float sliceSpace;
    private float selectionShift = 18f;
    private int valueLineColor;
    private float valueLinePart1Length = 0.3f;
    private float valueLinePart1OffsetPercentage = 75f;
    private float valueLinePart2Length = 0.4f;
    private ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    /**
     * The value is stored as given, unlike MPAndroidChart, which clamps it to 0 to 20 dp and
     * converts it to pixels.
     */
    public void setSliceSpace(float value) {
        sliceSpace = value;
    }

    public float getSelectionShift() {
        return selectionShift;
    }

    /**
     * The value is stored as given, whereas MPAndroidChart converts the shift from dp to pixels.
     */
    public void setSelectionShift(float value) {
        selectionShift = value;
    }

    public int getValueLineColor() {
        return valueLineColor;
    }

    public void setValueLineColor(int value) {
        valueLineColor = value;
    }

    public float getValueLinePart1Length() {
        return valueLinePart1Length;
    }

    public void setValueLinePart1Length(float value) {
        valueLinePart1Length = value;
    }

    public float getValueLinePart1OffsetPercentage() {
        return valueLinePart1OffsetPercentage;
    }

    public void setValueLinePart1OffsetPercentage(float value) {
        valueLinePart1OffsetPercentage = value;
    }

    public float getValueLinePart2Length() {
        return valueLinePart2Length;
    }

    public void setValueLinePart2Length(float value) {
        valueLinePart2Length = value;
    }

    public ValuePosition getYValuePosition() {
        return yValuePosition;
    }

    public void setYValuePosition(ValuePosition value) {
        yValuePosition = value;
    }
}
