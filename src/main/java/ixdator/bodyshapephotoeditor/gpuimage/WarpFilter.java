package ixdator.bodyshapephotoeditor.gpuimage;

/** Created beside the shape filter by the shape screens and not applied to the picture. */
public class WarpFilter extends GPUImageFilter {
}
