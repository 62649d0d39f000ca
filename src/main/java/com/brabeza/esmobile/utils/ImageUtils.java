/*
 * Renders the text into a bitmap sized to its measured width and font height, flips the drawing
 * vertically about the centre, then scales the alpha by a top-to-bottom gradient so the reflection
 * fades away from the label. The TextView overload only copies a label's text, size and colour
 * into the first.
 */
package com.brabeza.esmobile.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.widget.TextView;

/**
 * Draws a label's reflection: its text upside down, fading out downwards.
 */
public class ImageUtils {

	public static Bitmap textReflection(String text, float textSize, int color) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		paint.setColor(color);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// Width and height are at least 1, since createBitmap rejects a zero size, as an empty
		// text would give.
		int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
		int height = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.scale(1, -1, width / 2f, height / 2f);
		// Drawing at baseline -ascent puts the top of the glyphs at y 0, so after the flip they
		// end at the bottom edge.
		canvas.drawText(text, 0, -metrics.ascent, paint);
		// Clears the flip so the fade rectangle below is drawn upright.
		canvas.setMatrix(null);
		Paint fade = new Paint();
		fade.setShader(new LinearGradient(0, 0, 0, height, 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
		// DST_IN keeps only the drawn text and multiplies its alpha by the gradient's, from 0x70
		// at the top to fully transparent at the bottom.
		fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, 0, width, height, fade);
		return bitmap;
	}

	public static Bitmap textReflection(TextView label) {
		return textReflection(label.getText().toString(), label.getTextSize(),
				label.getCurrentTextColor());
	}
}
