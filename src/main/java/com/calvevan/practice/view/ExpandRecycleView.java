/*
 * Declares a class with no fields, methods or supertype.
 */
package com.calvevan.practice.view;

public class ExpandRecycleView{
}
