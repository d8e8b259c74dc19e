// Stand-in for Tealium's RemoteCommand (not served): the code only passes it around as a type;
// TealiumVideoAnalytics keeps the commands registered with it.
package com.tealium.internal.tagbridge;

public abstract class RemoteCommand {
}
