// Stand-in for Criteo's model.AdSize.
package com.criteo.publisher.model;

public class AdSize {
    public AdSize(int width, int height) {}
}
