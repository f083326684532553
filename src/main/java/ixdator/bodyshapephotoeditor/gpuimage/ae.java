package ixdator.bodyshapephotoeditor.gpuimage;

/** A filter type that GpuFilterSelector tests for; nothing here creates one. */
public class ae extends GPUImageFilter {
}
