package ixdator.bodyshapephotoeditor.gpuimage;

import android.graphics.Bitmap;

/**
 * Swells the picture round a centre, the picture's middle unless setCenter() moves it. The bulge
 * amount is its strength (0 to 1) and the shape amount its radius as a share of the picture's
 * shorter side (0 to 0.5); pixels outside the radius keep their colours.
 */
public class ShapeFilter extends GPUImageFilter {
    private float bulgeAmount;
    private float shapeAmount;
    private float centerX = 0.5f;
    private float centerY = 0.5f;

    public void setBulgeAmount(float amount) {
        bulgeAmount = amount;
    }

    public void setShapeAmount(float amount) {
        shapeAmount = amount;
    }

    /** Centres the bulge at a point given as shares of the picture's width and height. */
    public void setCenter(float x, float y) {
        centerX = x;
        centerY = y;
    }

    @Override
    public Bitmap filter(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] in = new int[width * height];
        source.getPixels(in, 0, width, 0, 0, width, height);
        int[] out = in.clone();
        float cx = centerX * width;
        float cy = centerY * height;
        float radius = shapeAmount * Math.min(width, height);
        // Only the square round the circle can change; the rest of the copy stays as it is.
        int left = Math.max(0, (int) (cx - radius));
        int right = Math.min(width, (int) Math.ceil(cx + radius));
        int top = Math.max(0, (int) (cy - radius));
        int bottom = Math.min(height, (int) Math.ceil(cy + radius));
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                float dx = x + 0.5f - cx;
                float dy = y + 0.5f - cy;
                float distance = (float) Math.sqrt(dx * dx + dy * dy);
                if (distance >= radius) {
                    continue;
                }
                // Each pixel takes its colour from a point nearer the centre, by a factor of
                // 1 - strength at the centre rising to 1 at the rim: the middle grows and the rim
                // meets the untouched pixels without a seam. The mapping never folds back, as its
                // slope is at least 1 - strength.
                float inward = 1 - distance / radius;
                float factor = 1 - bulgeAmount * inward * inward;
                int sx = Math.min(width - 1, Math.max(0, (int) Math.floor(cx + dx * factor)));
                int sy = Math.min(height - 1, Math.max(0, (int) Math.floor(cy + dy * factor)));
                out[y * width + x] = in[sy * width + sx];
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, width, 0, 0, width, height);
        return result;
    }
}
