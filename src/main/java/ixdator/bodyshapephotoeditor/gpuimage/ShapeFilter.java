package ixdator.bodyshapephotoeditor.gpuimage;

// SKELETON: replaced by the face-shape work.
public class ShapeFilter extends n_2 {
    public void setBulgeAmount(float amount) {
    }

    public void setShapeAmount(float amount) {
    }
}
