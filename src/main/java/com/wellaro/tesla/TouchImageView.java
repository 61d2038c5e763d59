/*
 * Draws its drawable through one Matrix that touch events edit. A size change fits and centres the
 * image and resets saveScale to 1. Pinch steps multiply saveScale within the range from 1 to
 * maxScale. One-finger drags pan the image only while it is zoomed in.
 */
package com.wellaro.tesla;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView que se ajusta a la vista y se amplia con dos dedos, entre el tamano ajustado y
 * maxZoom veces ese tamano; con un dedo se desplaza la imagen ampliada.
 */
public class TouchImageView extends ImageView
{
	Matrix matrix = new Matrix();
	float saveScale = 1f;
	float maxScale = 4f;
	float lastX, lastY;
	ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context)
	{
		super(context);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener()
		{
			@Override
			public boolean onScale(ScaleGestureDetector detector)
			{
				// For example, at saveScale 3.5 with maxScale 4 and a pinch step of 1.5, scale
				// clamps to 4 and factor is 4/3.5, so the matrix grows only up to the limit.
				// Scaling about the focus point keeps the spot between the fingers in place.
				float scale = Math.max(1f, Math.min(maxScale, saveScale * detector.getScaleFactor()));
				float factor = scale / saveScale;
				saveScale = scale;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	public void setMaxZoom(float x)
	{
		maxScale = x;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		FitImage();
	}

	// Ajusta la imagen completa al centro de la vista, sin zoom.
	void FitImage()
	{
		Drawable d = getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || getWidth() == 0) return;
		// The smaller ratio makes the whole image fit. For example, a 200x100 image in a 400x400
		// view gets scale 2 and is shifted down by 100 to centre it.
		float fitScale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
		saveScale = 1f;
		matrix.setScale(fitScale, fitScale);
		matrix.postTranslate((getWidth() - fitScale * d.getIntrinsicWidth()) / 2, (getHeight() - fitScale * d.getIntrinsicHeight()) / 2);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		scaleDetector.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
		{
			lastX = event.getX();
			lastY = event.getY();
		}
		else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress() && saveScale > 1f)
		{
			matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			setImageMatrix(matrix);
			lastX = event.getX();
			lastY = event.getY();
		}
		return true;
	}
}
