// Stand-in for the wave view library, which the registry does not serve: a plain wave drawn
// from the bottom up to the progress, its height following the amplitude ratio.
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int amplitudeRatio = 50;
    private int progressValue;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x19, 0x76, 0xD2));
    }

    /**
     * From 0 (flat) to 100, where the wave is a tenth of the view's height.
     */
    public void setAmplitudeRatio(int amplitudeRatio) {
        this.amplitudeRatio = amplitudeRatio;
        invalidate();
    }

    public int getProgressValue() {
        return progressValue;
    }

    /**
     * Fill height in percent of the view, from 0 to 100.
     */
    public void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float level = height * (100 - progressValue) / 100f;
        float amplitude = height * amplitudeRatio / 1000f;
        path.reset();
        path.moveTo(0, height);
        for (int x = 0; x <= width; x++) {
            path.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / Math.max(width, 1)));
        }
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
