/*
 * Remote control screen that drives a device over UDP and shows a position. Each command method
 * stores a one-letter code under preference key "1", and sendudp reads it back and sends it on a
 * single worker thread. A held direction button sends its letter at once and then repeats it every
 * 10 ms until release. Every 5000 ms, while no button is held, an acknowledgement request "A" is
 * sent and one reply is awaited on that same worker thread. A reply can change the xrciz button
 * background and replace the shown position, which otherwise comes from the device location
 * listener; both paths format through getLatLon.
 */
package com.solraro.ivlink;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Registered as the location listener in onResume and unregistered in onPause, so position updates
 * arrive only while the activity is in the foreground.
 */
public class Main extends ActionBarActivity  implements LocationListener {
	
	boolean goodssid = false;
	/**
	 * Checked in onCreate, where a new instance still holds false, so there only a null last-known
	 * location shows "no position".
	 */
	boolean gpsnmea = false;  //set once a position has been received over UDP
	
	/**
	 * Shared by all eight direction buttons and read by the ack runnable; set and cleared only
	 * from touch callbacks on the UI thread, so a held button pauses the periodic acknowledgement
	 * poll.
	 */
	boolean pressed = false;
	
	/**
	 * Wires the views, seeds the position fields, starts the acknowledgement loop, attaches one
	 * touch listener per direction button and adds the fragment.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any findViewById call, or the lookups return null.
		setContentView(R.layout.activity_main);
		
		latituteField = (TextView) findViewById(R.id.TextView02);
	    longitudeField = (TextView) findViewById(R.id.TextView04);
		// Get the location manager
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Define the criteria how to select the locatioin provider -> use
	    // default
	    Criteria criteria = new Criteria();
	    // An empty Criteria with enabledOnly false picks the best provider whether or not it is
	    // enabled, and the same provider is used later in onResume.
	    provider = locationManager.getBestProvider(criteria, false);
	    // Returns null when the provider holds no cached fix, which leads to the "no position"
	    // branch.
	    Location location = locationManager.getLastKnownLocation(provider);

	    // Initialize the location fields
		if (gpsnmea || location == null) {
			latituteField.setText("no position");
			longitudeField.setText("no position");
		} else {
			// Reuses the listener callback so the first value is formatted exactly like later
			// updates.
			onLocationChanged(location);
		}
		
		// periodically ask the remote for an acknowledgement
		Handler ackhandler = new Handler();
		// The first poll runs 5000 ms after creation; after that the ack runnable reschedules
		// itself on the handler field, which also runs on the main looper.
		ackhandler.postDelayed(ack, 5000);
		
		
		//listener for clicks
		Button upon = (Button) findViewById(R.id.upon);
	    // On press, up_on sends once and the posted runnable calls up_on again right away, so two
	    // sends are queued back to back before the 10 ms repeat begins; release removes the
	    // runnable and ends the repeat.
	    OnTouchListener uponListener = new OnTouchListener() {
    	
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    			switch (event.getAction()) {

    			case MotionEvent.ACTION_DOWN:  
    				
    	    			pressed=true;
     	    			up_on();
    	    			uphandler.post(uprunnable);

    				break;
    					 
    			// Cancel has no break and runs into the up case, so a cancelled gesture also stops
    			// the repeat.
    			case MotionEvent.ACTION_CANCEL:
 					pressed=false;
    			case MotionEvent.ACTION_UP:
 					pressed=false;
	    				uphandler.removeCallbacks(uprunnable);
    				break;
    				
    			default:
    				break;
    			}
    		// Returning true consumes the down event, which Android requires for this listener to
    		// receive the later up or cancel event.
    		return true;
    		}
    	
    	
    	};
    	
	upon.setOnTouchListener(uponListener);

	Button downon = (Button) findViewById(R.id.downon);
    // Same press-and-repeat pattern as the up button, sending "D" through downhandler.
    OnTouchListener donwonListener = new OnTouchListener() {
    	
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    			switch (event.getAction()) {

    			case MotionEvent.ACTION_DOWN:  
    				
 	    			pressed=true;
    	    			down_on();
    	    			downhandler.post(downrunnable);

    				break;
    					 
    			case MotionEvent.ACTION_CANCEL:
 	 			pressed=false;
     				
    			case MotionEvent.ACTION_UP:
 	 			pressed=false;
					downhandler.removeCallbacks(downrunnable);

    				break;
    				
    			default:
    				break;
    			}
    		return true;
    		}
    	};
    	
	downon.setOnTouchListener(donwonListener);

	Button lefton = (Button) findViewById(R.id.lefton);
    // Same pattern, sending "L" through lefthandler.
    OnTouchListener leftonListener = new OnTouchListener() {
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    			switch (event.getAction()) {

    			case MotionEvent.ACTION_DOWN:  
    				
 	    			pressed=true;
    	    			left_on();
    	    			lefthandler.post(leftrunnable);

    				break;
    					 
    			case MotionEvent.ACTION_CANCEL:
 	 			pressed=false;
     				
    			case MotionEvent.ACTION_UP:
 	 			pressed=false;
					lefthandler.removeCallbacks(leftrunnable);

    				break;
    				
    			default:
    				break;
    			}
    		return true;
    		}
    	};
lefton.setOnTouchListener(leftonListener);
    	
	Button righton = (Button) findViewById(R.id.righton);
    // Same pattern, sending "R" through righthandler.
    OnTouchListener rightonListener = new OnTouchListener() {
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    			switch (event.getAction()) {

    			case MotionEvent.ACTION_DOWN:  
    				
    				pressed=true;
    				right_on();
    				righthandler.post(rightrunnable);

    				break;
    					 
    			case MotionEvent.ACTION_CANCEL:
 					pressed=false;
     				
    			case MotionEvent.ACTION_UP:
 					pressed=false;
					righthandler.removeCallbacks(rightrunnable);

    				break;
    				
    			default:
    				break;
    			}
    		return true;
    		}
    	};
righton.setOnTouchListener(rightonListener);
    	
	Button uplefton = (Button) findViewById(R.id.uplefton);
    // The diagonal buttons follow the same pattern with digit codes: up-left "1", up-right "2",
    // down-left "3", down-right "4".
    OnTouchListener upleftonListener = new OnTouchListener() {
    	
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    			switch (event.getAction()) {

    			case MotionEvent.ACTION_DOWN:  
    				
	    			pressed=true;
    	    			upleft_on();
    	    			uplefthandler.post(upleftrunnable);

    				break;
    					 
    			case MotionEvent.ACTION_CANCEL:
 					pressed=false;
     				
    			case MotionEvent.ACTION_UP:
 					pressed=false;
 					uplefthandler.removeCallbacks(upleftrunnable);

    				break;
    				
    			default:
    				break;
    			}
    		return true;
    		}
    	
    	
    	};
uplefton.setOnTouchListener(upleftonListener);    	

    Button uprighton = (Button) findViewById(R.id.uprighton);
    OnTouchListener uprightonListener = new OnTouchListener() {
    	
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    			switch (event.getAction()) {

    			case MotionEvent.ACTION_DOWN:  
 	    			pressed=true;
     	    			upright_on();
     	    			uprighthandler.post(uprightrunnable);

    				break;
    					 
    			case MotionEvent.ACTION_CANCEL:
  					pressed=false;
     				
    			case MotionEvent.ACTION_UP:
  					pressed=false;
      				uprighthandler.removeCallbacks(uprightrunnable);

    				break;
    				
    			default:
    				break;
    			}
    		return true;
    		}

    	};
uprighton.setOnTouchListener(uprightonListener); 

    Button downlefton = (Button) findViewById(R.id.downlefton);
    OnTouchListener downleftonListener = new OnTouchListener() {
    	
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    			switch (event.getAction()) {

    			case MotionEvent.ACTION_DOWN:  
    				
 	    			pressed=true;
    	    			downleft_on();
    	    			downlefthandler.post(downleftrunnable);

    				break;
    					 
    			case MotionEvent.ACTION_CANCEL:
 	 			pressed=false;
     				
    			case MotionEvent.ACTION_UP:
 	 			pressed=false;
    	    			downlefthandler.removeCallbacks(downleftrunnable);
    				break;
    				
    			default:
    				break;
    			}
    		return true;
    		}

    	};
downlefton.setOnTouchListener(downleftonListener);
    	
    	
    Button downrighton = (Button) findViewById(R.id.downrighton);
    OnTouchListener downrightonListener = new OnTouchListener() {
    	
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    			switch (event.getAction()) {

    			case MotionEvent.ACTION_DOWN:  
    				
 	    			pressed=true;
    	    			downright_on();
    	    			downrighthandler.post(downrightrunnable);

    				break;
    					 
    			case MotionEvent.ACTION_CANCEL:
 	 			pressed=false;
     				
    			case MotionEvent.ACTION_UP:
 	 			pressed=false;
    	    			downrighthandler.removeCallbacks(downrightrunnable);
    				break;
    				
    			default:
    				break;
    			}
    		return true;
    		}

    	};
downrighton.setOnTouchListener(downrightonListener);
    	
    // Added only on first creation; when the activity is recreated, the fragment manager restores
    // the fragment itself, so adding it again would stack a duplicate.
    if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PlaceholderFragment())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu stays empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // The settings item is consumed with no action; other items go to the default handling.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

	private LocationManager locationManager;
	private String provider;
	private TextView latituteField;
	private TextView longitudeField;

	@Override
	protected void onResume() {
		super.onResume();
		// Asks for updates at most every 400 ms and only after a move of at least 1 m.
		locationManager.requestLocationUpdates(provider, 400, 1, this);
	}

	/* Remove the locationlistener updates when Activity is paused */
	@Override
	protected void onPause() {
		super.onPause();
		locationManager.removeUpdates(this);
		// Ends the process right after the listener is removed, which also stops the udp thread
		// and every handler loop.
		System.exit(0);
	}

	/**
	 * Prepends "0" until the length reaches n; for example "7" with n 4 becomes "0007", and a
	 * string already n or longer comes back unchanged.
	 */
	private String padLeft(String s, int n) {
	    return s.length() < n? padLeft("0"+s,n) : s;
	}

	/**
	 * Parses ddmm.mmmm text into degrees, whole minutes and four minute decimals. For example,
	 * "4830.5000" with "N" gives l 4830.5, degree 48, minute 30, concatminute floor(0.5 * 10000) =
	 * 5000, and so "48°30.5000N". Float.parseFloat throws NumberFormatException on text that is
	 * not a number. For five-digit values such as longitudes, a float holds the minutes only to
	 * about three decimals, so the last digit may not match the input.
	 */
	private String getLatLon(String numbers, String quadrant) {
        float    l = Float.parseFloat(numbers);		
		final int      degree = (int) Math.floor(l/100.0f);
        String          str_degree = Integer.toString(degree);
        final int minute = (int) Math.floor(l-(degree*100));
        String           str_minute = Integer.toString(minute); 
        final int concatminute = (int) Math.floor((l-(degree*100) - minute)*10000);
        String           str_concatminute = Integer.toString(concatminute);
        return str_degree+"°"+str_minute+"."+padLeft(str_concatminute,4)+quadrant;
        
	}

	/**
	 * Written on the udp thread from each parsed reply and read afterwards on the UI thread in the
	 * runnable that the same reply posts.
	 */
	private String lat = "0", ns = "0";
	private String lon = "0", ew = "0";
    @Override
    public void onLocationChanged(Location location) {
      // The device position is given in decimal degrees, turned into ddmm.mmmm for the same parser
      // and shown with "." as the suffix and a "-" in front when negative. For example, 48.5 is
      // shown as "48°30.0000." and -0.5 as "-0°30.0000.".
      float dlat = (float) ((int) Math.abs(location.getLatitude()) * 100 + Math.abs(location.getLatitude()) % 1 * 60);
      float dlng = (float) ((int) Math.abs(location.getLongitude()) * 100 + Math.abs(location.getLongitude()) % 1 * 60);

      // For 48.5, dlat is 48 * 100 + 0.5 * 60 = 4830.0, and Float.toString gives "4830.0", which
      // getLatLon splits back into 48 degrees and 30 minutes; the sign is added here because dlat
      // is built from the absolute value.
      String str_lat = (location.getLatitude() < 0 ? "-" : "") + getLatLon(Float.toString(dlat), ".");
      latituteField.setText(str_lat);

      String str_lon = (location.getLongitude() < 0 ? "-" : "") + getLatLon(Float.toString(dlng), ".");
      longitudeField.setText(str_lon);
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
      // Only enabling gets a message; disabling and status changes are ignored.
      Toast.makeText(this, "Enabled new provider " + provider, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Static with a public no-argument constructor, as the framework needs in order to recreate
     * the fragment after a configuration change.
     */
    public static class PlaceholderFragment extends Fragment {

        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            View rootView = inflater.inflate(R.layout.fragment_main, container, false);
            return rootView;
        }
    }
 	//============= UDP ==================
    static final int UDP_SERVER_PORT = 2000;
    /**
     * Port 2000 is both where commands are sent and the local port bound for replies; replies
     * longer than 1500 bytes are cut to the buffer size.
     */
    static final int MAX_UDP_DATAGRAM_LEN = 1500;
    // Sends and polls run here in turn, off the UI thread, so a wait for a reply never blocks the screen.
    final ExecutorService udp = Executors.newSingleThreadExecutor();

    @Override
    protected void onStop() {
    		// Exits the process before super.onStop runs.
    		System.exit(0);
    		super.onStop();
    }
    private void noremote(){
    	
    	// Reached from the udp thread when no reply arrives within the receive timeout; request
    	// code 0.
    	Intent myIntent = new Intent(Main.this, NewActivity.class);
    	startActivityForResult(myIntent, 0);
    }
    /**
     * Toggles both enabled and clickable on seven buttons: the four straight directions, power,
     * speed and xrciz. The diagonal buttons are left as they are.
     */
    public void onoffButtons(boolean state){
    	
        Button lefton = (Button) findViewById(R.id.lefton);
        Button righton = (Button) findViewById(R.id.righton);
        Button upon = (Button) findViewById(R.id.upon);
        Button downon = (Button) findViewById(R.id.downon);
        Button poweron = (Button) findViewById(R.id.poweron);
        Button speedon = (Button) findViewById(R.id.speedon);
        Button xrciz = (Button) findViewById(R.id.xrciz);
    	
			lefton.setEnabled(state);
			lefton.setClickable(state);
			
			righton.setEnabled(state);
			righton.setClickable(state);
			
			upon.setEnabled(state);
			upon.setClickable(state);
			
			downon.setEnabled(state);
			downon.setClickable(state);
			
			poweron.setEnabled(state);
			poweron.setClickable(state);
			
			speedon.setEnabled(state);
			speedon.setClickable(state);
			
			xrciz.setEnabled(state);
			xrciz.setClickable(state);

			
    	
    }
    /**
     * Waits on the udp thread for up to 6000 ms for one reply on UDP_SERVER_PORT. The reply is split on
     * commas, and fields 1 to 6 are read as sentence id, LED state, latitude, N/S, longitude and
     * E/W; field 0 is ignored. A reply with fewer than seven fields lands in the
     * ArrayIndexOutOfBoundsException handler. When that happens, lat, ns, lon and ew may already
     * hold the fields that were present.
     */
    public void runUdpServer() {
      udp.execute(new Runnable() { public void run() {
        //listen for routed udp packets from server
    	
      	
        byte[] lMsg = new byte[MAX_UDP_DATAGRAM_LEN];
        DatagramPacket sdp = new DatagramPacket(lMsg, lMsg.length);
        DatagramSocket sds = null;
        try{
          // The port is bound anew for each poll and released in finally; if it is still bound, a
          // SocketException is thrown and handled as an IOException.
          sds = new DatagramSocket(UDP_SERVER_PORT);
          // Without this timeout, receive would block the single udp thread and every queued send
          // behind it.
          sds.setSoTimeout(6000);
          sds.receive(sdp);
          // Uses only the received byte count, decoded with the platform default charset.
          final String rcvd = new String(lMsg, 0, sdp.getLength());
          final String delims = "[,]";
          // Splits on single commas; String.split drops trailing empty fields, so a reply ending
          // in commas has fewer tokens and fails the index reads below. For example,
          // "p,U,G,4830.5000,N,01234.5678,E" gives id "U", LED "G", lat "4830.5000", ns "N", lon
          // "01234.5678", ew "E".
          final String[] tokens = rcvd.split(delims);
          final String SentenceID = tokens[1];
          final String LED_state = tokens[2];
          lat = tokens[3];
          ns = tokens[4];
          lon = tokens[5];
          ew = tokens[6];
        // Only sentences whose id starts with 'U' update the button background or the position,
        // on the UI thread. Any other id is received and then dropped.
        runOnUiThread(new Runnable() { public void run() {
        // The LED letter picks the xrciz background: 'G' uses xrcizon and 'R' uses xrciz. 'O' only
        // shows a message, and any other letter leaves the button as it is.
        if (SentenceID.charAt(0) == 'U') {
	    		 if (LED_state.charAt(0) == 'G') {
	    		    Button btn = (Button) findViewById(R.id.xrciz);
	    	        btn.setBackgroundResource(R.drawable.xrcizon);
	    	      } else if (LED_state.charAt(0) == 'R') {
	    	    	Button btn = (Button) findViewById(R.id.xrciz);
	    	        btn.setBackgroundResource(R.drawable.xrciz);
	    	      } else if (LED_state.charAt(0) == 'O') {
	      	  			Toast.makeText(getApplicationContext(), "Searchlight is not connected or powered down.", Toast.LENGTH_LONG).show();	      			      	  			 
	      	      }
	    		 
			 if (lat.charAt(0) != 'X'){ // in case were not acquired yet by gps
				 
				 
				 // Set only here, after a reply carries a position.
				 gpsnmea = true; //remembered for later use
				 String str_lat = getLatLon(lat, ns);
				 latituteField.setText(str_lat);
				 String str_lon = getLatLon(lon, ew);
				 longitudeField.setText(str_lon);
			 }
	    
	      }
        }});
     
        }
        catch (SocketTimeoutException e) {
        	    // A timeout means no reply, so the NewActivity screen is opened.
        	    noremote();
        	    e.printStackTrace();
        	    
        }
        catch (IOException e) {
        	 e.printStackTrace();
        }catch(ArrayIndexOutOfBoundsException e) {
        	 // Fields already assigned before the short reply stay in lat, ns, lon and ew.
        	 Log.e("ArrayIndexOutOfBoundsException", "gps_Message");
        }
        
        finally{
          // Closing here frees the port for the next poll whether the receive succeeded, timed out
          // or failed.
          if(sds != null){
            sds.close();
          }
        }
      }});
      }
    
    private void sendudp() {

    	// The message is built on the calling thread before the task is queued, so a later write
    	// to key "1" cannot change a send that is already queued. For example, "R" becomes
    	// "$PACR,APP,R\r\n".
    	String msg =  PreferenceManager.getDefaultSharedPreferences(this).getString("1", null);
   	    String udpMsg = "$PACR,APP,"  + new String(msg) +  "\r\n";
    //send packet to server, from the udp thread
    udp.execute(new Runnable() { public void run() {
    DatagramSocket ds = null;
    
    try {
      ds = new DatagramSocket();
      // The host name is resolved on the udp thread, so a slow lookup delays only queued udp work.
      InetAddress serverAddr = InetAddress.getByName(PreferenceManager.getDefaultSharedPreferences(Main.this).getString("host", "192.168.1.1"));
      DatagramPacket dp;
      // getBytes uses the default charset, and the length passed is the char count; the two are
      // equal for the one-letter ASCII codes stored by the command methods.
      dp = new DatagramPacket(udpMsg.getBytes(), udpMsg.length(), serverAddr, UDP_SERVER_PORT);
      // Sends and forgets; any reply is read only by runUdpServer.
      ds.send(dp);
    } catch (SocketException e) {
      e.printStackTrace();
    } catch (UnknownHostException e) {
      e.printStackTrace();
    }catch (IOException e) {
      e.printStackTrace();
    }catch(Exception e) {
      e.printStackTrace();
    }finally {
      if (ds != null) 
        ds.close();
    }
    }});
  }


	public void sleepsome(){
		  // Blocks whichever thread calls it.
		  SystemClock.sleep(500);  //500 ms
	}
	/**
	 * Sends "A" and then waits for the reply in runUdpServer; both run in turn on the udp thread.
	 */
	public void ask_ack(){
		  
		  
	     SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	   	    
	   	    // The remove and the put are each committed synchronously on the calling UI thread
	   	    // before sendudp reads the key.
	   	    prefs.edit().remove("1").commit();
	   	    prefs.edit().putString("1", "A").commit();

	   	    // Both tasks go to the single-thread executor, so the receive socket opens only after
	   	    // the send has finished.
	   	    sendudp();
	   	    runUdpServer();

	}
	/**
	 * Every command method follows this path: store the letter under key "1", then queue it with
	 * sendudp.
	 */
	public void right_on(){
		
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	   	    
	   	    prefs.edit().remove("1").commit();
	   	    prefs.edit().putString("1", "R").commit();

	   	    sendudp();
	}
	
	public void up_on(){
		
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	   	    
	   	    prefs.edit().remove("1").commit();
	   	    prefs.edit().putString("1", "U").commit();

	   	    sendudp();
	}
	
	
	/**
	 * Takes a View, the signature that layout onClick attributes require; sends "O" once, with no
	 * repeat.
	 */
	public void power_on(View v){
		
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	   	    
	   	    prefs.edit().remove("1").commit();
	   	    prefs.edit().putString("1", "O").commit();

	   	    sendudp();
	   	    
	   	    Toast.makeText(getApplicationContext(), "Power switched. Please wait!", Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Sends "S" once and confirms with a message.
	 */
	public void speed_on(View v){
		
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	   	    
	   	    prefs.edit().remove("1").commit();
	   	    prefs.edit().putString("1", "S").commit();

	   	    sendudp();
	   	    
	   	    Toast.makeText(getApplicationContext(), "Speed changed.", Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Sends "X" once; the message asks the user to wait 5 seconds.
	 */
	public void xrc_iz(View v){

	    	    
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	  
	   	    prefs.edit().remove("1").commit();
	   	    prefs.edit().putString("1", "X").commit();
	   	   

	   	    sendudp();	
	   	    Toast.makeText(getApplicationContext(), "XRCIZ changed. Please wait 5sec!", Toast.LENGTH_LONG).show();
	}
	public void left_on(){
			
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		    
		    prefs.edit().remove("1").commit();
		    prefs.edit().putString("1", "L").commit();

		    sendudp();	

		    
	}
	
	public void down_on(){
		
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		    
		    prefs.edit().remove("1").commit();
		    prefs.edit().putString("1", "D").commit();

		    sendudp();	

		    
	}
	
	public void upleft_on(){
		

		
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		    
		    prefs.edit().remove("1").commit();
		    prefs.edit().putString("1", "1").commit();

		    sendudp();	

		    		
	}
	
	public void upright_on(){
		
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		    
		    prefs.edit().remove("1").commit();
		    prefs.edit().putString("1", "2").commit();

		    sendudp();	

		    		
	}

	
	public void downleft_on(){
		
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		    
		    prefs.edit().remove("1").commit();
		    prefs.edit().putString("1", "3").commit();

		    sendudp();	

		    		
	}
	
	public void downright_on(){
		
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		    
		    prefs.edit().remove("1").commit();
		    prefs.edit().putString("1", "4").commit();

		    sendudp();	

		    		
	}
	public void send1(View v){
		
		   
	}
	public void send2(View v){
		
	}
	public void send3(View v){
	    	
	    	    
	}
	public void send4(View v){
	   
	}
	public void send5(View v){
		
	}
	public void send6(View v){
		
		
	}
	public void send7(View v){
		
	    
	   
	}

	public void send8(View v){

	    

	}
	
	private Handler uphandler = new Handler();
	/**
	 * Created with the activity on the main thread, so it runs on the UI thread; each run queues
	 * another send and reposts itself after 10 ms, about a hundred sends a second, until the touch
	 * listener removes it.
	 */
	private Runnable uprunnable = new Runnable() {
	    @Override
	    public void run() {
	    	up_on();
	        uphandler.postDelayed(this, 10);
	    }
	};

	private Handler downhandler = new Handler();
	/**
	 * Same repeat as uprunnable, sending "D".
	 */
	private Runnable downrunnable = new Runnable() {
	    @Override
	    public void run() {
	    	down_on();
	        downhandler.postDelayed(this, 10);
	    }
	};

	private Handler lefthandler = new Handler();
	/**
	 * Same repeat, sending "L".
	 */
	private Runnable leftrunnable = new Runnable() {
	    @Override
	    public void run() {
	    	left_on();
	        lefthandler.postDelayed(this, 10);
	        }
	};

	private Handler righthandler = new Handler();
	/**
	 * Same repeat, sending "R".
	 */
	private Runnable rightrunnable = new Runnable() {
	    @Override
	    public void run() {
	    	right_on();
	        righthandler.postDelayed(this, 10);
	    }
	};
	private Handler uplefthandler = new Handler();
	/**
	 * Same repeat, sending "1".
	 */
	private Runnable upleftrunnable = new Runnable() {
	    @Override
	    public void run() {
	    	upleft_on();
	        uplefthandler.postDelayed(this, 10);
	    }
	};

	private Handler uprighthandler = new Handler();
	/**
	 * Same repeat, sending "2".
	 */
	private Runnable uprightrunnable = new Runnable() {
	    @Override
	    public void run() {
	    	upright_on();
	        uprighthandler.postDelayed(this, 10);
	    }
	};
	
	private Handler downlefthandler = new Handler();
	/**
	 * Same repeat, sending "3".
	 */
	private Runnable downleftrunnable = new Runnable() {
	    @Override
	    public void run() {
	    	downleft_on();
	        downlefthandler.postDelayed(this, 10);
	    }
	};
	
	private Handler downrighthandler = new Handler();
	/**
	 * Same repeat, sending "4".
	 */
	private Runnable downrightrunnable = new Runnable() {
	    @Override
	    public void run() {
	    	downright_on();
	        downrighthandler.postDelayed(this, 10);
	    }
	};

	/**
	 * Every 5000 ms the remote is asked for an acknowledgement, but only while no direction button
	 * is held. This keeps the blocking receive from holding up the sends of the 10 ms repeat loop.
	 */
	final Handler handler = new Handler();
	/**
	 * Reschedules itself whether or not the poll ran, so the loop runs until the process exits.
	 */
	private Runnable ack = new Runnable() {
	    @Override
	    public void run() {
	    	// ask_ack runs on the UI thread, including its synchronous preference commits; only
	    	// the send and the receive move to the udp thread.
	    	if(!pressed)	ask_ack();
	        handler.postDelayed(this, 5000);
	    }
	};	
}
