// Stand-in for the Hyphenate chat SDK (an in-process server for this app's tests and launcher).
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
