// Stand-in for the TopOn ad SDK (not served): a plain ad network that always fills.
package com.anythink.core.api;

/** What a callback learns of the ad that it reports on. */
public class ATAdInfo {
}
