/*
 * Bridges NK protocol traffic between a control proxy found through the NetBeans Lookup and a list
 * of NKSystem objects. Incoming NKPackets are matched to a system by device info and decoded by
 * process, which calls setStatus, switchResponse or protectResponse on that system. Outgoing
 * requests are int arrays (header, serial number, own address, function, data count, data, two
 * zeros) sent through the first proxy. The lookup state is static and shared by all instances, so
 * setIpsList and getControlProxy must run before packets or sends.
 */
package com.telmelix.modules.nkseries.vcp;

import com.codan.modules.tbusprotocols.GDPDeviceInfo;
import com.codan.modules.tbusprotocols.NKPacket;
import com.codan.modules.tbusprotocols.NKProtocol;
import com.telmelix.modules.ipsfilesystem.DebugLog;
import com.telmelix.modules.ipsfilesystem.GetControlProxy;
import com.telmelix.modules.ipsfilesystem.TBusProtocolActionEvent;
import com.telmelix.modules.ipsfilesystem.TBusProtocolActionListener;

import java.util.Collection;

import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;

public class NKProtocolProxy {
    /**
     * Set once a full status reply (function 3 or 19) has been decoded.
     */
    private boolean got_stat = false;

    /**
     * Set after get_prot_stat sends its request.
     */
    private boolean asked_prot = false;

    /**
     * One bit per level; do_protect clears it before requesting status.
     */
    private byte recvdStatLevs = 0;

    private NKSystem[] ipsList;
    private byte myAddr;
    
    /**
     * Static: the first getControlProxy call by any instance fills these fields, and later
     * instances reuse them.
     */
    private static Lookup.Template templ;

    private static Lookup.Result result;

    private static Collection impls;
    
    private static GetControlProxy[] proxies;

    private TBusProtocolActionListener tBusListener = new TBusProtocolActionListener() {
        // Packets without device info, packets that are not NKPackets, and packets whose device
        // matches no system are all dropped.
        public void actionPerformed( TBusProtocolActionEvent e ) {
            DebugLog.addMessage("NKProtocolProxy tBusProtocolActionListener hit");
            if( e.getPacket().getIpsInfo() == null) {
                return;
                
            }
            if ( e.getPacket() instanceof NKPacket ) {
                DebugLog.addMessage("NKProtocolProxy tBusProtocolActionListener NK PACKET");

                NKSystem ips = findIPS( e.getPacket().getIpsInfo() );
                if ( ips != null ) {
                    DebugLog.addMessage("NKProtocolProxy tBusProtocolActionListener PROCESSING");
                    NKProtocolProxy.this.process( (NKPacket) e.getPacket(), ips );
                }
            }

        }

    };
    
    /**
     * Linear search that returns the first system whose isMyInfo accepts the device info, or null
     * if none does.
     */
    private NKSystem findIPS( GDPDeviceInfo ipsInfo ) {
        for ( int i = 0; i < ipsList.length; i++ ) {
            if ( ipsList[ i ].isMyInfo( ipsInfo ) ) {
                return ipsList[ i ];
            }
        }
        return null;
    }

    /**
     * Because proxies is static, only the first call across all instances registers its own
     * tBusListener. Later instances reuse the proxy without registering theirs.
     */
    public GetControlProxy getControlProxy() {
        if(proxies == null) {
            System.out.println("NKProtocolProxy Looking for control proxies");        
            getProxies();        
            proxies[0].addTBusProtocolActionListener(tBusListener);
            System.out.println("done, proxy="+proxies[0]);        
        }
        return proxies[0];
        
    }

    /**
     * Each lookup step is cached and skipped once filled, and a null at any step returns with
     * proxies unset. The result listener refreshes impls only; proxies keeps the array built here.
     */
    private void getProxies() {
        
        if(templ == null) {
            templ = 
                new Lookup.Template( GetControlProxy.class );
            if ( templ == null )
                return;
        }
        if(result == null) {
            result = Lookup.getDefault().lookup( templ);
            if ( result == null ) {
                return;
            }

        }
        if(impls == null) {
            impls = result.allInstances();
            if ( impls == null ) {
                return;
            }

        }
        proxies = new GetControlProxy[0];
        
        if ( impls.size() > 0) {
            proxies = (GetControlProxy[]) impls.toArray(new GetControlProxy[0]);
            for ( int i = 0; i < proxies.length; i++ ) {
                System.out.println("Found Control Proxy");
            }
        }
        result.addLookupListener( new LookupListener() {
            public void resultChanged( LookupEvent ev ) {
                impls = result.allInstances();
            }
        } );

    }

    // reads a big-endian 32 bit level mask
    private long getLevel( byte[] data, int pos ) {
        // Big-endian: bytes 00 00 01 02 give 1*256 + 2 = 258. The long keeps masks with the top
        // bit set positive.
        long level = ( data[ pos + 3 ] & 0xff );
        level += ( data[ pos + 2 ] & 0xff ) * 256L;
        level += ( data[ pos + 1 ] & 0xff ) * 256L * 256L;
        level += ( data[ pos ] & 0xff ) * 256L * 256L * 256L;
        return level;
    }

    private int getIntFromBytes( byte[] data, int pos ) {
        // Big-endian unsigned 16-bit value: bytes 01 2C give 1*256 + 44 = 300.
        int retVal = data[ pos + 1 ] & 0xFF;
        retVal += ( data[ pos ] & 0xFF ) * 256;
        return retVal;
    }

    public void process( NKPacket packet, NKSystem ips ) {

        DebugLog.addMessage("NKPacket received, function: " + packet.getFunction());

        byte[] data = packet.getData();

        int dest, source, contrAddr, protect, firstOut, lastOut;
        int numLevs;
        long level;
        // Each reply has a plain code and a virtual code (1/17, 3/19, 5/21). The plain code is
        // processed only when virtual mode is off, and the virtual code only when it is on.
        switch ( packet.getFunction() ) {
        case 1:
        case 17:
            if( ips.getVirtualEnabled() && packet.getFunction() == 1 ||
              !ips.getVirtualEnabled() && packet.getFunction() == 17)   {// packet does not match the virtual mode
                break;
            }
            // Layout: dest in bytes 0-1, source in 2-3, level mask in 4-7 and protect in byte 8. A
            // zero mask is ignored.
            level = getLevel( packet.getData(), 4 );
            if ( level != 0 ) {
                dest = getIntFromBytes( data, 0 );
                source = getIntFromBytes( data, 2 );
                protect = data[ 8 ] & 0xFF;
                ips.setStatus( dest, source, level, protect );
            }
            break;
        case 3:
        case 19:
            if( ips.getVirtualEnabled() && packet.getFunction() == 3 ||
               !ips.getVirtualEnabled() && packet.getFunction() == 19)   
                {// packet does not match the virtual mode
                break;
            }
            // Layout: first and last output, a level count, then for each level a 4-byte mask
            // followed by 3 bytes per output (2 for the input, 1 for protect).
            firstOut = getIntFromBytes( data, 0 );
            lastOut = getIntFromBytes( data, 2 );
            numLevs = data[ 4 ] & 0xff;
            int pos = 5;

            for ( int lev = 0; lev < numLevs; lev++ ) {
                level = getLevel( data, pos );
                pos += 4;
                
                // pos advances even when the mask is zero, so the next mask is read at the right
                // offset. For example, outputs 0 to 1 with one level use bytes 5-8 for the mask
                // and 9-14 for the entries.
                for ( int out = firstOut; out <= lastOut; out++ ) {
                    int in = getIntFromBytes( data, pos );
                    pos += 2;
                    protect = packet.getData()[ pos++ ] & 0xFF;
                    if ( level != 0 ) {
                        ips.setStatus( out, in, level, protect );
                    }
                }
            }
            got_stat = true;
            break;
        case 5:
        case 21:
            if( ips.getVirtualEnabled() && packet.getFunction() == 5 ||
               !ips.getVirtualEnabled() && packet.getFunction() == 21)   
                {// packet does not match the virtual mode
                break;
            }
            // Layout: controller address in byte 0, dest in 1-2, source in 3-4, level mask in 5-8
            // and error flags in 9. Protect is read from byte 10 only when getLength() exceeds 9;
            // otherwise it stays 0xFF.
            contrAddr = data[ 0 ] & 0xFF;
            dest = getIntFromBytes( data, 1 );
            source = getIntFromBytes( data, 3 );
            level = getLevel( data, 5 );
            byte errorFlags = data[ 9 ];
            protect = 0xFF;
            if ( packet.getLength() > 9 ) {
                protect = data[ 10 ] & 0xFF;
            }
            // Replies with any error flag set are not passed to the system.
            if ( errorFlags == 0 ) {
                ips.switchResponse( dest, source, level, protect, errorFlags,
                        contrAddr );
            }
            break;
        case 7:
        case 9:
            // Codes 7 and 9 share one layout and skip the virtual-mode check; the level mask
            // starts at byte 3.
            contrAddr = data[ 0 ] & 0xFF;
            dest = getIntFromBytes( data, 1 );
			level = getLevel( data, 3 );
            ips.protectResponse( dest, level, contrAddr );
            break;
        default:
            break;
        }
    }

    void get_multi_stat() {
        int firstOut = 0x00;
        int lastOut = 0xFF;
        int levelMask = 0xFFFFFFFF;

        int serialNumber = 0;
        int sent[] = { NKProtocol.NK_HEADER[ 0 ], NKProtocol.NK_HEADER[ 1 ],
                NKProtocol.NK_HEADER[ 2 ], serialNumber, this.myAddr,
                2, 3, firstOut, lastOut,
                levelMask, 0, 0 };
    }

    /**
     * Sends only when output and input are not -1 and levMask has at least one bit set.
     */
    public void do_switch( int output, int input, byte levMask, byte flags ) {
        int serialNumber = 0;
        int sent[] = { NKProtocol.NK_HEADER[ 0 ], NKProtocol.NK_HEADER[ 1 ],
                NKProtocol.NK_HEADER[ 2 ], serialNumber, myAddr,
                4, 4, output, input, levMask, flags,
                0, 0 };
        if ( ( output != -1 ) && ( input != -1 ) && ( levMask != 0 ) ) {
            sendData( sent );
        }
    }

    /**
     * Only a turnOn call sends anything. It clears recvdStatLevs, requests status and sleeps one
     * second so replies can arrive through tBusListener, then sends function 6 with protect flag
     * 1. A turnOn of false still prints OK.
     */
    public void do_protect( int output, byte levMask, boolean turnOn ) {
        int protectFlag;
        int serialNumber = 0;
        if ( ( output != -1 ) && ( levMask != 0 ) ) {
            if ( turnOn ) {
                if (isProtected(output, levMask)) {
                    return;
                }
                recvdStatLevs = 0;
                get_status( output, levMask );

                try {
	                Thread.sleep( 1000 );
                } catch ( InterruptedException e ) {

                }
                int mask = 1;
                for ( int z = 0; z < NKSystem.MAX_NUM_LEVELS; z++ ) {
                    if ( ( levMask & mask ) != 0
                            && ( recvdStatLevs & mask ) == 0 ) {
                    	
                    }
                    mask <<= 1;
                }

                
                if(isProtected(output, levMask)) {
                	return;
                }

                protectFlag = 1;
                int sent[] = { NKProtocol.NK_HEADER[ 0 ],
                        NKProtocol.NK_HEADER[ 1 ], NKProtocol.NK_HEADER[ 2 ],
                        serialNumber, myAddr, 6, 3, output,
                        levMask, protectFlag, 0, 0 };
                sendData( sent );
            }
            System.out.println( "OK." );
        }
    }

    /**
     * Returns false for every output and mask, so neither check in do_protect returns early.
     */
    private boolean isProtected(int output, byte levMask) {
        int mask = 1;
    	for ( int z = 0; z < NKSystem.MAX_NUM_LEVELS; z++ ) {
            mask <<= 1;
    	}
		return false;
	}

	/**
	 * Function 0 with two data values, output and level mask; nothing is sent for a -1 output or
	 * an empty mask.
	 */
	public void get_status( int output, byte levMask ) {
        int serialNumber = 0;
        int sent[] = { NKProtocol.NK_HEADER[ 0 ], NKProtocol.NK_HEADER[ 1 ],
                NKProtocol.NK_HEADER[ 2 ], serialNumber, myAddr,
                0, 2, output, levMask, 0, 0 };

        if ( ( output != -1 ) && ( levMask != 0 ) ) {
            
            sendData( sent );
        }
    }

    /**
     * Function 8 with no data; it is sent unconditionally and asked_prot is then set.
     */
    public void get_prot_stat() {
        int serialNumber = 0;
        int sent[] = { NKProtocol.NK_HEADER[ 0 ], NKProtocol.NK_HEADER[ 1 ],
                NKProtocol.NK_HEADER[ 2 ], serialNumber, myAddr,
                8, 0, 0, 0 };
        sendData( sent );
        asked_prot = true;
    }

    private void keepProtectAlive() {
    }


    /**
     * Forwards an already built packet with the system's serial number. Like the array form, this
     * needs getControlProxy to have filled proxies first.
     */
    public void sendData( NKPacket packet, NKSystem ips ) {
        proxies[0].sendData( packet.getArray(), ips.getSerialNum() );
    }
    
    private void sendData( int[] sent ) {
        System.out.println("NKProtocolProxy.sendData() called");
        proxies[0].sendData( sent );
    }

    /**
     * @return Returns the ipsList.
     */
    public NKSystem[] getIpsList() {
        return ipsList;
    }
    
    /**
     * @param ipsList The ipsList to set.
     */
    public void setIpsList(NKSystem[] ipsList) {
        this.ipsList = ipsList;
    }
}
