/*
 * Holds the shared state for a rotatable, scalable view: control-point and mode constants, scale
 * limits, frame styling, center and touch points, and padding and size values that subclasses fill
 * in. The overridden padding getters report newPaddingLeft and newPaddingTop instead of the View's
 * own padding. The Reel getters divide by Scale to move values into the unscaled space, and the
 * padding ones first add half the control icon size.
 */
package com.telrovex.powergrid.ui.view.stv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 用于控件的 旋转，缩放
 */
 public class  BaseTouch extends View{
    
    /**
     * Divisor for every getReel method. It starts at 1, so Reel values match raw ones until it
     * changes. Under float division a zero here gives Infinity or NaN.
     */
    public  float Scale=1;
    /** 控制点位于左上 */
    protected static final int LEFT_TOP = 0;
    /** 控制点位于右上 */
    protected static final int RIGHT_TOP = 1;
    /** 控制点位于右下 */
    protected static final int RIGHT_BOTTOM = 2;
    /** 控制点位于左下 */
    protected static final int LEFT_BOTTOM = 3;
    /** 控制点位于右中 */
    protected static final int RIGHT_MIDDLE = 4;
    /** 控制点位于下中 */
    protected static final int BOTTOM_MIDDLE = 5;
    
    /** 初始化 */
    protected static final int STATUS_INIT = 0;
    /** 模式-拖拽、移动 */
    protected static final int STATUS_DRAG = 1;
    /** 模式-旋转、缩放 */
    protected static final int STATUS_ROTATE_ZOOM = 2;
    
    /** 模式2-旋转、缩放 */
    protected static final int STATUS_ROTATE_ZOOM2 = 20;
    
    /** 默认边框内边距 */
    protected static final int DEFAULT_FRAME_PADDING = 2;
    /**
     * Identity scale and zero rotation are the starting values for mScale and mDegree, and the
     * fallbacks when styled attributes supply none.
     */
    protected static final float DEFAULT_SCALE = 1;
    protected static final float DEFAULT_DEGREE = 0;
    /**
     * The first control point starts at the top right corner; the location codes run from 0
     * (LEFT_TOP) to 5 (BOTTOM_MIDDLE).
     */
    protected static final int DEFAULT_CONTROL_LOCATION = RIGHT_TOP;
    /** 默认缩放控制点位于右中 */
    protected static final int DEFAULT_CONTROL_LOCATION2 = RIGHT_MIDDLE;
    protected static final boolean DEFAULT_EDITABLE = true;
    /** 最小缩放比例 */
    protected static final float MIN_SCALE = 0.3f;
    /** 最大缩放比例 */
    protected static final float MAX_SCALE = 10f;
    
    /** 边框内边距 */
    protected int framePadding = DEFAULT_FRAME_PADDING;
    
    /** 边框宽度 */
    protected int frameWidth = DEFAULT_FRAME_PADDING;
    
    /** 边框颜色 */
    protected int frameColor = 0x000000;
    /** 缩放比例 */
    protected float mScale = DEFAULT_SCALE;
    /** 旋转角度 */
    protected float mDegree = DEFAULT_DEGREE;
    /** 中心点X坐标 */
    protected int offsetX;
    /** 中心点Y坐标 */
    protected int offsetY;
    /** 控制点位置 */
    protected int controlLocation = DEFAULT_CONTROL_LOCATION;
    /** 缩放控制点位置 */
    protected int controlLocation2 = DEFAULT_CONTROL_LOCATION2;
    /** 是否可编辑 */
    protected boolean isEditable = DEFAULT_EDITABLE;

    /**
     * Set by BaseTouchView only when the src attribute is a BitmapDrawable; otherwise it stays
     * null.
     */
    protected Bitmap mBitmap;
    
    protected int mViewWidth;
    protected int mViewHeight;
    /**
     * Control icon size, taken from the first control drawable's intrinsic size. The Reel padding
     * getters add half of it before dividing.
     */
    protected int mDrawableWidth;
    protected int mDrawableHeight;
    /** 中心点坐标 */
    protected PointF mCenterPoint = new PointF();
        
    
    protected int mViewPaddingLeft;
    protected int mViewPaddingTop;
    protected  DisplayMetrics metrics;
    protected Matrix matrix = new Matrix();
    
    
    /** 当前模式:初始化、拖拽、旋转、缩放 */
    protected int mStatus = STATUS_INIT;
    /** 前一次触屏坐标点 */
    protected PointF mPreMovePointF = new PointF();
    /** 当前触屏坐标点 */
    protected PointF mCurMovePointF = new PointF();
    
    /**
     * Returned by the overridden getPaddingLeft and getPaddingTop, so any caller of those sees
     * these offsets rather than the layout padding.
     */
    protected int newPaddingLeft;
    protected int newPaddingTop;

    protected int code = -1;
    
    /**
     * The constructors are protected and pass straight to View, so only subclasses create
     * instances and do their own setup.
     */
    protected BaseTouch(Context context) {
        super(context);
    }
    protected BaseTouch(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    protected BaseTouch(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs,defStyle);
    }
    
    

    /**
     * 左间距
     */
    @Override
    public int getPaddingLeft()
    {
    	return newPaddingLeft;
    }
    /**
     * 左间距--小图切换大图后，关联的父View与其的间距变化
     */
    public float getReelPaddingLeft()
    {
    	// Example: newPaddingLeft 100, mDrawableWidth 40, Scale 2 gives (100 + 20) / 2 = 60. The
    	// half width uses integer division, so an odd width loses half a pixel before the float
    	// divide.
    	return (newPaddingLeft+mDrawableWidth/2) / Scale;
    }
    /**
     * 上间距
     */
    @Override
    public int getPaddingTop()
    {
    	return newPaddingTop;
    }
    
    /**
     * 上间距
     */
    public float getReelPaddingTop()
    {
    	// Same as the left value but on the vertical axis: newPaddingTop 60, mDrawableHeight 40,
    	// Scale 2 gives (60 + 20) / 2 = 40.
    	return (newPaddingTop + mDrawableHeight/2) / Scale;
    }
    
    /**
     * view宽度
     */
    public int getViewWidth()
    {
    	return mViewWidth;
    }
    /**
     * view宽度
     */
    public float getReelViewWidth()
    {
    	// Plain division with no icon offset; for example 300 at Scale 1.5 gives 200.
    	return mViewWidth / Scale;
    }

    
    /**
     * view高度
     */
    public int getViewHeight()
    {
        return mViewHeight;
    }
    /**
     * view高度
     */
    public float getReelViewHeight()
    {
    	// Height counterpart of getReelViewWidth, also undone by Scale alone.
    	return mViewHeight / Scale;
    }
    
}
