/*
 * Plain holder for a shape's start and end coordinates, with public fields and no checks.
 */
package com.example.ccpaintview.model;

/**
 * 描述：图形的起点和终点
 */
public class Endpoints {
    public float startX, startY, endX, endY;
}
