/* Stand-in for the Umeng analytics SDK (outside code). */
package com.umeng.analytics;

public enum Gender {
	Male, Female
}
