package ixdator.bodyshapephotoeditor.gpuimage;

// SKELETON: replaced by the face-shape work.
public class ImageRenderer {
    public enum ScaleType { CENTER_INSIDE }
}
