package ixdator.bodyshapephotoeditor.gpuimage;

/** Leaves the picture as it is. */
public class DefaultFilter extends n_2 {
}
