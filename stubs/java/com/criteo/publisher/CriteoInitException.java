// Stand-in for Criteo's CriteoInitException.
package com.criteo.publisher;

public class CriteoInitException extends Exception {
}
