package com.solmevo.wliClient.transport.jms;

import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

import javax.jms.MessageListener;

/**
 * Base class holding the JMS configuration shared by the queue and topic helpers, and the
 * correlation IDs they give the messages they send.
 */
public class Q99qJMSHelper {

    private String sJNDIFactory;
    private String sJMSFactory;
    private String sDestination;

    private String sURLProvider;
    private String sDestinationType;
    /**
     * Sessions are created non-transacted unless this is set before setup.
     */
    private boolean bTransacted = false;
    /**
     * The topic helper's single-argument subscribe attaches this listener.
     */
    private MessageListener MSGListener;

    public Q99qJMSHelper () {

    }

    private static final AtomicLong lastCorrId = new AtomicLong();

    protected String getCorrId()
    {
        // The current time in milliseconds, moved forward past the last ID issued so that
        // two sends in the same millisecond still get distinct IDs.
        long now = (new Date()).getTime();
        long prev, next;
        do
        {
            prev = lastCorrId.get();
            next = Math.max(now, prev + 1);
        }
        while (!lastCorrId.compareAndSet(prev, next));
        return Long.toString(next);
    }

    public String getJNDIFactory() {
        return sJNDIFactory;
    }
    public void setJNDIFactory(String sJNDIFactory) {
        this.sJNDIFactory = sJNDIFactory;
    }
    public String getJMSFactory() {
        return sJMSFactory;
    }
    public void setJMSFactory(String sJMSFactory) {
        this.sJMSFactory = sJMSFactory;
    }
    public String getDestination() {
        return sDestination;
    }
    public void setDestination(String sDestination) {
        this.sDestination = sDestination;
    }
    public String getURLProvider() {
        return sURLProvider;
    }
    public void setURLProvider(String sURLProvider) {
        this.sURLProvider = sURLProvider;
    }
    public String getDestinationType() {
        return sDestinationType;
    }
    public void setDestinationType(String sDestinationType) {
        this.sDestinationType = sDestinationType;
    }
    public boolean isTransacted() {
        return bTransacted;
    }
    public void setTransacted(boolean bTransacted) {
        this.bTransacted = bTransacted;
    }
    public MessageListener getMSGListener() {
        return MSGListener;
    }
    public void setMSGListener(MessageListener MSGListener) {
        this.MSGListener = MSGListener;
    }
}
