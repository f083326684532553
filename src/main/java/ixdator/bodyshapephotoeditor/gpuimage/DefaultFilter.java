package ixdator.bodyshapephotoeditor.gpuimage;

/** Leaves the picture as it is. */
public class DefaultFilter extends GPUImageFilter {
}
