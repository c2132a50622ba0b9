/*
 * Shared integer, float and string constants for the painting code: default colors and touch
 * tolerance, a palette of opaque colors, pen style codes, pen type codes, pen and eraser size
 * steps, shape codes and a save directory. Nested final classes group related values, so callers
 * write names such as PEN_TYPE.ERASER or SHAP.LINE. PaintPath stores shape and pen type codes as
 * plain ints in its saved data, so renumbering them changes how existing saved paths are read
 * back.
 */
package com.example.ccpaintview.utils;

import android.graphics.Color;

public class PaintConstants {
       //默认
        public static final class DEFAULT{
                public static final int BACKGROUND_COLOR = Color.WHITE;
                public static final int PEN_COLOR = Color.BLACK;
                //允许的误差
                public final static float TOUCH_TOLERANCE = 1;
        }

        /**
         * Every palette color is built with alpha 255, so all are fully opaque; the other three
         * arguments are red, green and blue from 0 to 255.
         */
        public static final int TEAL = Color.argb(255, 44, 152, 140);

        public static final int BLUE = Color.argb(255, 48, 115, 170);

        public static final int PLUM = Color.argb(255, 139, 26, 99);

        public static final int BROWN_GREY = Color.argb(255, 112, 101, 89);

        public static final int DARK_GREY = Color.argb(255, 40, 36, 37);

        public static final int LIGHT_GREY = Color.argb(255, 226, 226, 226);

        public static final int ORANGE = Color.argb(255, 219, 88, 50);

        public static final int GREEN = Color.argb(255, 129, 184, 69);

        //有三种画笔类型内嵌类
        public static final class PEN_STYLE{
                public final static int FILL = 0;
                public final static int STROKE = 1;
                public final static int FILL_AND_STROKE = 2;
        }

        //自定义所用画笔类型的内嵌类
        public static final class PEN_TYPE{

                //普通笔
                public final static int PLAIN_PEN = 1;
                //橡皮笔
                public final static int ERASER = 2;
                //模糊笔
                public final static int BLUR = 3;
                //浮雕笔
                public final static int EMBOSS = 4;
                //画笔笔刷
                public final static int BRUSH = 5;
                //马克笔
                public final static int MARK = 6;
                //铅笔
                public final static int PENCIL = 7;
                //压感笔
                public final static int PRESSURE_PEN = 8;
                //压感铅笔
                public final static int PRESSURE_PENCIL = 9;
                //压感气泡笔
                public final static int PRESSURE_PEN_BUBBLE = 10;
                //压感马克笔
                public final static int PRESSURE_PEN_MARK = 11;
                //压感墨水笔
                public final static int PRESSURE_PEN_INK = 12;
        }
        //保存路径
        public static final class PATH{
                public final static String SAVE_PATH = "/sdcard/paintPad";
        }
        //画笔大小  最细  细  中  粗  最粗
        public static final class PEN_SIZE{
                /**
                 * Five pen widths from thinnest to thickest, SIZE_1 to SIZE_5; the values grow 2,
                 * 5, 10, 15, 20.
                 */
                public final static int SIZE_1 = 2;
                public final static int SIZE_2 = 5;
                public final static int SIZE_3 = 10;
                public final static int SIZE_4 = 15;
                public final static int SIZE_5 = 20;
        }
        //橡皮大小
        public static final class ERASER_SIZE{
                /**
                 * Eraser widths step by 5 from 10 to 30, each wider than the pen size with the
                 * same index, e.g. SIZE_1 is 10 against a pen SIZE_1 of 2.
                 */
                public final static int SIZE_1 = 10;
                public final static int SIZE_2 = 15;
                public final static int SIZE_3 = 20;
                public final static int SIZE_4 = 25;
                public final static int SIZE_5 = 30;
        }
        //图形
        public static final class SHAP {
                /**
                 * Shape codes start at 1; PaintPath defaults its shapeType to LINE (2) and writes
                 * the value straight into saved files.
                 */
                public final static int CURV = 1;// 曲线
                public final static int LINE = 2;// 线
                public final static int RECT = 3;// 矩形
                public final static int CIRCLE = 4;// 圆
                public final static int OVAL = 5;// 椭圆
                public final static int SQUARE = 6;// 正方形
        }
}
