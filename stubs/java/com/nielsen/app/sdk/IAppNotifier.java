// Stand-in for Nielsen's IAppNotifier (not served): the type of AppSdk's third constructor
// argument, always passed as null here.
package com.nielsen.app.sdk;

public interface IAppNotifier {
}
