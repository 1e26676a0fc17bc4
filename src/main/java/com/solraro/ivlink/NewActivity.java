package com.solraro.ivlink;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NewActivity extends Activity {
	/**
	 * Created on the UI thread, so ticks posted here from the udp thread run on the main looper
	 * and are handed back to the executor.
	 */
	final Handler handler = new Handler(); 
	// The polls run here, off the UI thread, so the screen stays responsive while one waits.
	final ExecutorService udp = Executors.newSingleThreadExecutor();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newactivity);
		Handler ackhandler = new Handler();
		// Only the first tick uses this local handler; every later tick is reposted through the
		// field handler.
		ackhandler.postDelayed(ack, 1000);
	}
	@Override
	protected void onPause() {
		System.exit(0);
		super.onPause();
	}
	@Override
	protected void onStop() {
		System.exit(0);
		super.onStop();
	}

	public void onoffButtons (boolean onoff){
		Button swwifi = (Button) findViewById(R.id.swwifi);
		swwifi.setEnabled(onoff);
		swwifi.setClickable(onoff);	
	}

	public void sw_wifi(View view) 
	{   
		startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK"));
	}

	/**
	 * Runs every second: each tick sends the request on the udp thread, which then waits for up to
	 * 6000 ms for a reply. The next tick is queued only after that, so the real period is 1 s plus
	 * the wait.
	 */
	private Runnable ack = new Runnable() { 
		public void run() { 
			udp.execute(new Runnable() { public void run() {
			ask_ack();
			handler.postDelayed(ack, 1000); 
			}});
		} 
	};	

	public void ask_ack()
	{   
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Each edit is committed synchronously, so sendudp reads "A" and sends "$PACR,APP,A\r\n".
		prefs.edit().remove("1").commit();
		prefs.edit().putString("1","A").commit();
		sendudp();
		runUdpServer();
	}

	public void runUdpServer()
	{
		DatagramSocket socket = null;  	
		String message = "";
		byte[] lmessage = new byte[Main.MAX_UDP_DATAGRAM_LEN];
		DatagramPacket packet = new DatagramPacket(lmessage, lmessage.length);

		try {
			// The fixed port is bound anew on every poll; the finally block frees it so the next
			// poll can bind again.
			socket = new DatagramSocket(Main.UDP_SERVER_PORT);  
			// After 6000 ms without data, receive throws SocketTimeoutException, which is printed,
			// and the poll ends.
			socket.setSoTimeout(6000);
			socket.receive(packet); 
			message = new String(lmessage, 0, packet.getLength());

			Intent myIntent = new Intent(NewActivity.this, Main.class);
			// Any datagram launches Main, whatever its content.
			startActivityForResult(myIntent, 0); 
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		catch (IOException e) { 
			e.printStackTrace();	
		}
		catch (ArrayIndexOutOfBoundsException ae) {
			Log.e("ArrayIndexOutOfBoundsException","gps_Message");
		}finally {
			if (socket != null) {
				socket.close();
			}
		}
	}

	private void sendudp() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		final String msg = prefs.getString("1", null);
		// If key "1" is missing, msg is null and new String throws NullPointerException; the last
		// catch prints it and nothing is sent.
		final String message = "$PACR,APP,"+ new String( msg ) + "\r\n";  
		DatagramSocket udpSocket = null;
		try { 
			udpSocket = new DatagramSocket(); 
			InetAddress serverAddr = InetAddress.getByName(prefs.getString("host", "192.168.1.1"));
			DatagramPacket dp = new DatagramPacket(message.getBytes(), message.length(), serverAddr, Main.UDP_SERVER_PORT);
			udpSocket.send(dp);
		} catch (SocketException e) { 
			e.printStackTrace();
			// Создание сокета не удалось
		} catch (UnknownHostException e) {
			e.printStackTrace();
			// не определен IP адрес хоста
		} catch (IOException e) {
			e.printStackTrace();
			// Ошибка отсылки датаграммы
		} catch (Exception e) {
			e.printStackTrace();
			// прочее 
		}
		finally {
			// Закрываем сокет
			if (udpSocket != null) {
				udpSocket.close();
			}
		} 
	}
}
