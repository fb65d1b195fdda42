package com.telmelix.modules.ipsfilesystem;

import com.codan.modules.tbusprotocols.GDPPacket;
import com.codan.modules.tbusprotocols.GDPProtocol;
import com.codan.modules.tbusprotocols.TBus2Packet;
import com.codan.modules.tbusprotocols.TBusPacketQueue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class IPSInputStream extends InputStream
{
	protected IPSConnection ips;
	protected String serialNum; //serial Number the Stream is connected to.
	private int page=0; //The screen File
	private byte[][] packetData;
	private ByteArrayInputStream byteIS;
	private GDPProtocol gdp;
	private boolean isIPS; //is the serialNum of this Stream the Serial Number of The IPS?.


 	public IPSInputStream(String serialNum, IPSConnection ips, int page){
		this.packetData = new byte[256][];
		this.ips =ips;
		this.serialNum = serialNum;
		this.gdp = ips.getGDPHandler();
		// This decides whether sendData uses mode 1 (the IPS itself) or mode 0.
		this.isIPS = ips.getMyInfo().getSerialNum().equals(serialNum);
		this.page =page;
	}

	/**
	 * Sends the data through the connection, using mode 1 when this stream
	 * is connected to the IPS itself and mode 0 otherwise.
	 * @param data the array to the data to send.
	 * @param retry not used.
	 */

	private void sendData(int[] data, boolean retry){

		if(isIPS){
			ips.sendData(data, 1);
		}else{
			ips.sendData(data, 0);
		}
	}

	public int read() throws IOException{
		return getInputStream().read();

	}
	public int read(byte[] b,int off,int len) throws IOException{
		return getInputStream().read(b,off,len);
	}
	public int read(byte[] b) throws IOException{
		return getInputStream().read(b);
	}

	public int available() throws IOException{
		return getInputStream().available();
	}

	/**
	 * The fetch happens only once, on the first read. Later calls reuse the buffered bytes, so
	 * every read before that blocks until the whole transfer finishes or gives up.
	 */
	private InputStream getInputStream(){
		if(byteIS ==null){
			 GDPDataGetter getter =new GDPDataGetter(serialNum);
			 ips.getSocketLock().setValue(1);
			 DebugLog.addMessage("########### Getter started. ##############");
			 // run() is called directly rather than start(), so the fetch runs on the caller's
			 // thread. The socket lock is therefore held for the whole transfer.
			 getter.run();
			 DebugLog.addMessage("#############  Getter Finished ################");
			 ips.getSocketLock().setValue(0);
			 byteIS = new ByteArrayInputStream(compileData());
		}
		return byteIS;
	}
	/**
	 * The inner class that does the actual fetch of the data
	 * from the device. It does the funneling and handling of the
	 * GDP Packets.
	 */


	 private class GDPDataGetter extends Thread{

		/* timeoutCount = count that contains amount of times a read has
		 * timed out. timeOutErrorCount = count of how many times the wait has timed out */
		private String serialNum;
		private boolean firstPacketReceived=false,finished=false,isIPS=false;
		private TBusPacketQueue queue;
		private int expectedSeq = -1;
		private int respCommand=0x00;
		private GDPPacket sendPacket;
		private static final int SENT_NEXT=0,FINISHED=1,DUPLICATE=2,
									NOT_GDP_PACKET=3,NOT_RESPONSE=4,
									NULL_PAYLOAD=5;

		public GDPDataGetter(String serialNum){
			this.serialNum = serialNum;
			queue = gdp.getQueue();
			respCommand=0x0d;
			DebugLog.addMessage("GDPDataGetter.currentPage: "+page);
		}



		 /** the packet data for the GDP command along with the screenfile number (if applicable)*/
		private GDPPacket nextPacket(int page, int seq){
			 if(expectedSeq == -1)
				expectedSeq = seq;
			 else{
				// Out-of-order sequences are only logged and are still accepted.
				if(seq != expectedSeq+1)
					DebugLog.addMessage("Out Of Order Packet.");
				expectedSeq = seq;
			}
			if(page == 0){
				return new GDPPacket(serialNum.getBytes(),IPSConnection.javaAppSerialString().getBytes(),0x0c,0x00,0x00,seq,new byte[0]);
			}else{
				// From here on, only 0x13 packets count as responses for a screen page. Page 0
				// keeps the 0x0d set in the constructor.
				respCommand = 0x13; //command the device will respond with when it's done
				return new GDPPacket(serialNum.getBytes(),IPSConnection.javaAppSerialString().getBytes(),0x12,0x00,0x00,seq, new byte[]{(byte)page});

			}
		 }

		private byte[] getPacketData(GDPPacket packet){
			 if(packet.getFunct()== 0x13 ||
					packet.getFunct()== 0x0d
					){

					 return packet.getData();

			 }else
				 DebugLog.addMessage("getPacketData, returning null");
			 return null;
		 }

		private boolean isResponsePacket(GDPPacket packet){
			 // Only the answer of this stream's device counts; another device's packet is not a response.
			 if(packet.getFunct() == this.respCommand && new String(packet.getSource()).equals(serialNum)){
				 DebugLog.addMessage("Is Valid Response Packet.");
				 //valid response packet.
				return true;
			 }
				return false;
		}
		/**
		 * Handles one received packet and returns the resulting status code.
		 */

		public int processPacket(TBus2Packet tbuspacket){
			 if(!(tbuspacket instanceof GDPPacket)){
				return NOT_GDP_PACKET;
			 }
			 GDPPacket packet = (GDPPacket) tbuspacket;
			 if(!isResponsePacket(packet)){
				 return NOT_RESPONSE;
			 }
			 /**
			  * This is the actual data to be stored.
			  */
			 byte[] payload=getPacketData(packet);
			 if(payload == null){
				 return NULL_PAYLOAD;
			 }

			 int seq = packet.getSeq();
			 // Sequences outside the 256 slots of packetData are dropped, the same as a
			 // non-response.
			 if(seq < 0 || seq >= packetData.length){
				 DebugLog.addMessage("seq out of range: "+seq);
				 return NOT_RESPONSE;
			 }

			 // A slot that is already filled marks a duplicate. It is ignored and no new request
			 // is sent.
			 if(packetData[seq] == null){
				 DebugLog.addMessage("seq: "+seq);
				 packetData[seq] = payload;
				 //sequence 0 is the last packet, so the transfer is complete.
				 if (seq == 0){
					 finished = true;
					 return FINISHED;
				 }else{ //we need to get the next packet.

					 // The request for the next packet carries the same sequence number that was
					 // just received.
					 sendPacket = nextPacket( page ,seq);
					 sendData(sendPacket.getArray(), false);
					 return SENT_NEXT;
				 }
			}else{
				 DebugLog.addMessage("duplicate: "+seq);
				 return DUPLICATE;
			 }

		}
		public void run(){
			//// accept first packet. then send second packet.

			int seq=0, resp_seq=0,timeoutCount=0, timeoutErrorCount=0;

			sendPacket = nextPacket(page,0);
			sendData(sendPacket.getArray(), false);

			try{
				while(!finished ){
					   while(queue.available() > 0){
						   switch(processPacket(queue.get())){
							case SENT_NEXT:
							 timeoutCount = 0;
							 break;

							}
					   }


					sleep(1);
					// The loop sleeps at least 1 ms per pass, so 500 idle passes give roughly half
					// a second before the last request is resent. Only SENT_NEXT resets the count,
					// so duplicates and foreign packets do not extend the wait.
					if(++timeoutCount >= 500){
						 DebugLog.addMessage("Timeout Error in thread");
						  timeoutCount = 0;
						  timeoutErrorCount++;
						  // The check uses >5, so the getter gives up on the sixth timeout. It
						  // leaves the slots that were not filled as null; compileData joins what came.
						  if(timeoutErrorCount>5){
						 DebugLog.addMessage("5 TIMEOUTS -- GETTER IS GIVING UP.");
						 finished = true;
						 break;
						  }
						  sendData(sendPacket.getArray(), true);
					}

				}

			}catch(InterruptedException ie){
			 DebugLog.addMessage("GDPDataGetter wait interrupted");
			 // run() works on the reader's thread: keep its interrupt for the caller.
			 Thread.currentThread().interrupt();

			}
			if(page==0 ){

			}
			DebugLog.addMessage("Removed action listener");
			// The queue is removed whether the transfer finished, timed out or was interrupted.
			gdp.removeQueue(queue);
		}
	}

	/**
	 * Joins the received packet payloads into one array, with sequence 0 appended last.
	 * For a screen page the leading byte is dropped.
	 */
	private byte[] compileData(){
		int i;
		//packetData has all the packet data.
		byte[] out;
		// A transfer that gave up never got its last packet (seq 0): join what came.
		if(packetData[0] == null) packetData[0] = new byte[0];

		// If slot 1 is empty, the transfer had a single packet, and its payload is used as is.
		if(packetData[1] == null){
			out= packetData[0];
		}else{

			int totalLength=0;
			// Every filled slot counts, also those after a gap. For example, seq 1 = 100 bytes,
			// seq 2 = 100 bytes and seq 0 = 10 bytes give 210 bytes, laid out in the order 1, 2, 0.
			for(i =0; i < packetData.length; i++){
				if(packetData[i] != null){
					totalLength +=packetData[i].length;
				}
			}
			 out = new byte[totalLength];

			int pos = 0;

			for (i = 1; i < packetData.length; i++) //1 is starting range because seq 0 is appended after the loop.
			{
				byte[] ba = packetData[i];
				if (ba == null) continue;

				System.arraycopy (ba, 0, out, pos, ba.length);

				pos += ba.length;

			}


			// sequence 0 is the final packet, so it is copied last.

			byte[] ba = packetData[0];
			System.arraycopy (ba, 0, out, pos, ba.length);
		}
		if(page==0) return out;
			else{
				// For a non-zero page, the first byte of the joined data is dropped. For example,
				// 210 bytes become 209.
				byte[] data = new byte[out.length-1];
				DebugLog.addMessage("START ARRAY COPY");
				System.arraycopy(out,1,data, 0, out.length-1);
				DebugLog.addMessage("END ARRAY COPY");
				return data;
			}
	}
}
