/*
 * Pairs a tool type with a colour int. Both fields are final and set only in the constructor, so
 * an instance never changes.
 */
package com.mfinance.chart.library;

/**
 * A drawing tool to arm, with its colour.
 */
public class LineDrawing {
    private final LineDrawingType lineDrawingType;
    private final int color;

    public LineDrawing(LineDrawingType lineDrawingType, int color) {
        this.lineDrawingType = lineDrawingType;
        this.color = color;
    }

    public LineDrawingType getLineDrawingType() {
        return lineDrawingType;
    }

    public int getColor() {
        return color;
    }
}
