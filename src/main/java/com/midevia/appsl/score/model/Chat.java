/*
 * Chat contract: send text and release, each able to throw XMPPException.
 */
package com.midevia.appsl.score.model;

import org.jivesoftware.smack.XMPPException;

public interface Chat {

    public void sendMessage(String text) throws XMPPException;

    public void release() throws XMPPException;
}
