// Stand-in for Criteo's model.AdUnit.
package com.criteo.publisher.model;

public abstract class AdUnit {
}
