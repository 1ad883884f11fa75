// Stand-in for the cocos2d-x plug-in framework's share interface: the calls the engine makes on a share plug-in.
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceShare {

	void configDeveloperInfo(Hashtable<String, String> devInfo);

	void share(Hashtable<String, String> shareInfo);

	void setDebugMode(boolean debug);

	String getSDKVersion();

	String getPluginVersion();
}
