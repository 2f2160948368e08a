/*
 * Drives one USB HID device through a Protocolo object and reports its state to observers.
 * loadUSBLibrary must succeed first, because it sets the HIDManager that openUSBDevice uses to
 * find, open and poll the device before starting a background thread that runs run() every 500 ms.
 * Each device exchange, whether from a caller or the poller, is synchronized on the protocolo
 * object so requests cannot interleave. Poll replies are copied into shared fields, chiefly
 * config.status, whose bits drive both the isXxx getters and the poller's choice between general,
 * adjust and search polling; close() stops that loop and releases the device.
 */
package calrotor;

import ASuite.ASuiteConstants;
import ASuite.Observable;

import com.codeminders.hidapi.ClassPathLibraryLoader;
import com.codeminders.hidapi.HIDDevice;
import com.codeminders.hidapi.HIDDeviceInfo;
import com.codeminders.hidapi.HIDDeviceNotFoundException;
import com.codeminders.hidapi.HIDManager;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Avant extends Observable implements Runnable{
	
	private static final Logger LOGGER = Logger.getLogger("ASuite");
	
	/**
	 * Set only by loadUSBLibrary; openUSBDevice dereferences it, so the library must be loaded
	 * before any open.
	 */
	private HIDManager   hidManager;
	private HIDDevice    hidDevice;
	/**
	 * Gate checked by most public commands; it is set true only after the device opens, and
	 * cleared before close() on failed opens so close() skips its final poll.
	 */
	private boolean	connected = false;
    Config config;

    /**
     * Created anew on each successful open and also used as the monitor that serializes every
     * device exchange; methods without an isConnected check rely on it having been created by
     * openUSBDevice.
     */
    Protocolo protocolo;
    
    //Estados que le paso a los observadores
    public static final int ESTADO_IDLE           = 0;
    public static final int ESTADO_REARME         = 1;
    public static final int ESTADO_BUSCANDO       = 2;
    public static final int ESTADO_AJUSTANDO      = 3;
    public static final int ESTADO_NOT_CONNECTED  = 4;

    //Tipos de sondeo;
    private final static int SONDEO = 0;
    private final static int SONDEO_AJUSTE = 1;
    private final static int SONDEO_BUSQUEDA = 2;
    private final static int SONDEO_MONITOR = 3;
    /**
     * These three flags are only read or written inside sondeoLock, so the poller thread sees
     * changes made by callers on other threads.
     */
    private Boolean sondeoOn = new Boolean(true);
    private Boolean sondeoPaused = new Boolean(false);
    private Integer tipo_sondeo = new Integer(SONDEO);
    private final Object sondeoLock = new Object();
     /**
      * The poller started by openUSBDevice; close() does not wait for it, the next open joins it
      * instead.
      */
     Thread thread;
    
    int variante; // = referencia * 100 + id 

    //Versiones de firmware de la API (Cada pos: vers, submvers, verDev) 
    byte 	fw_version		= 0x00;				//Firmware version
    byte 	fw_subversion	= 0x00;				//Firmware subversion
    byte	fw_vdesarrollo	= 0x00;				//Firmware version de desarrollo: 0=ninguna (ejemplo:A, si fw_vdesarrollo=1, B si fw_vdesarrollo=2, etc)
    byte	fw2_vers 		= 0x00;				//Firmware 2 version
    byte	fw2_subvers 	= 0x00;				//Firmware 2 subversion
    byte	fw2_vdesarrollo = 0x00;				//Firmware 2 version de desarrollo: 0=ninguna (ejemplo:A, si fw_vdesarrollo=1, B si fw_vdesarrollo=2, etc)
    byte 	temp 			= 0x00;				//Temperatura
    byte 	temp_max 		= 0x00;				//Temperatura Maxima
	
    //SONDEO_AJUSTE
    public byte	tipo_trama;		//Tipo de trama de ajuste: 0: mensaje estado, 1: Inicio, 2: Salida
    public byte	num_filtro;		//Indica con que filtro estamos ajustando
    public byte	edo;			//indica el estado del ajuste: 0:sin auste 1:ON/OFF 2:BW 3:GANANCIA 4 LOCKED
  	
   //SONDEO_BUSQUEDA 
  	public byte    busq_entrada;  //Buscando...(entradas)
  	public byte    busq_canal;    //Buscando...(canales) rango: 0..28
  	public byte    busq_locked;   //Indica si se ha bloquedo 0: NO 1: SI
 
  	/**
  	 * Filled by readAutosearch only; writeAutosearch does not update them.
  	 */
  	public byte	   autosearch_on;
  	public short   autosearch_time;
  	public byte    autosearch_inputs;
  	    
	/**
	 * Builds the local Config with a fixed start value; no device access happens until
	 * loadUSBLibrary and openUSBDevice.
	 */
	Avant()
	{
  	   	config = new Config(0x00081EA3);
  
	}

	
	 /**
	  * Both a false return from the loader and any exception, including one from
	  * HIDManager.getInstance, end in the same AvantException.
	  */
	 public void loadUSBLibrary() throws AvantException
	{
		Boolean load = false;
		try
		{
			load = ClassPathLibraryLoader.loadNativeHIDLibrary();
			if (load) this.hidManager	= HIDManager.getInstance();
			else throw new AvantException("Error loading USB library");
		}
		catch (Exception e)
		{
			 throw new AvantException("Error loading USB library");
		}
	}

	 
	/**
	 * Does nothing when already connected. Otherwise opens the device, polls it once to learn its
	 * variant and starts the poller only if Variantes accepts it; every failure after opening
	 * closes the device before throwing.
	 */
	public void openUSBDevice() throws AvantException, AvantDeviceNotFound, AvantInvalidReference
	{
		if (!isConnected()) 
	        try
	        {              
                // The thread of the last open must end first, or it would see the flag set again
                // and poll beside the new one.
                if (thread != null) try {
                	thread.join();
                } catch (InterruptedException e) {
                	Thread.currentThread().interrupt();
                }
                int product_id = -1;
                HIDDeviceInfo[] list_devices;
                list_devices = hidManager.listDevices();
                // The loop does not stop at the first match, so if both product ids are listed the
                // last matching entry decides which one is opened.
                for (HIDDeviceInfo device : list_devices) {
                	if (device.getVendor_id() == ASuiteConstants.TELEVES_VENDOR_ID && (device.getProduct_id() == ASuiteConstants.CALROTOR_PRODUCT_ID || device.getProduct_id() == ASuiteConstants.CALROTOR_LATAM_USA_PRODUCT_ID)) {
                		product_id = device.getProduct_id();
					}
				}
                // Mapped to AvantDeviceNotFound by the catch below.
                if (product_id == -1) throw new HIDDeviceNotFoundException();
                hidDevice = hidManager.openById(ASuiteConstants.TELEVES_VENDOR_ID, product_id, null);
                if (hidDevice == null) throw new IOException();
                connected = true;
         
                protocolo = new Protocolo(hidDevice);
               //Sondeo Calrotor para saber la referencia y si tiene una referencia soportada lanzo el run
              
                try {
                	// This first poll fills variante; an IOException rethrown here is caught below
                	// and wrapped in an AvantException.
                	sondeo();
                } catch (AvantException | IOException e) {
                	// Cleared before close() so close() does not try its farewell poll on a device
                	// that just failed.
                	connected = false;
                	close();
                	throw e;
                }
                if (Variantes.isSupported(variante)){
                	// The loop flag must be set before thread.start, or run() would see it false
                	// and exit at once; pause and mode are reset so a previous session's state
                	// does not carry over.
                	startSondeo();
    	            pauseSondeo(false);
    	            setTipoSondeo(SONDEO);
    	            thread= new Thread(this);
    	     		thread.start();
                 }
                else {
                	connected = false;
                	close();
                   throw new AvantInvalidReference("Invalid reference: " + variante);
                }
	        } 
	        
	    	catch (HIDDeviceNotFoundException e)
	        {
	    		throw new AvantDeviceNotFound("[USB]: El dispositivo no está conectado\r\n" + e.getMessage());    		  
	        } 
	    	catch (IOException e)
	        {
	    		throw new AvantException("[USB]: Error al abrir dispositivo\r\n" + e.getMessage());        
	        } 
	}
	
		/**
		 * While still connected, polls once to refresh config.status and calls monitoriza(0) when
		 * bit 5 shows monitoring. Those errors are only logged so the loop stop and device release
		 * below always run.
		 */
		public void close()
	{
		if (connected)
		{
			try
			{
				sondeo();
				if (isMonitorizando()) monitoriza(0);
			} catch (Exception e)
			{
				if (LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("Exception: " + e.getMessage());			}
		}
		// run() leaves its loop on its next check, at most about one 500 ms sleep later.
		stopSondeo();
		connected	= false;
		
		if (hidDevice != null)
		{
			try {
				hidDevice.close();
			} catch (IOException e) {
				if (LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("IOException: " + e.getMessage());			}
		}
		hidDevice			= null;
		
		fw_version		= 0x00;	//>> 0x00: no conectado.
		fw_subversion	= 0x00;	//>> 0x00: no conectado.
	}
		
	public boolean isConnected()
	{
		return connected;
	}

	/**
	 * Each isXxx predicate tests one bit of config.status as last copied from a poll or lock
	 * reply; for example status 0x06 gives isAjustada and isLocked true and isAjustando false.
	 */
	public boolean isAjustada()
	{
		if ((config.status & (1<<1)) == 0) return false;
		else return true;
	}
	
	public boolean isLocked()
	{
		if ((config.status & (1<<2)) == 0) return false;
		else return true;
	}
	public boolean isAjustando()
	{
		if ((config.status & (1<<3)) == 0) return false;
		else return true;
	}
	public boolean isBuscando()
	{
		if ((config.status & (1<<4)) == 0) return false;
		else return true;
	}
	public boolean isMonitorizando()
	{
		if ((config.status & (1<<5)) == 0) return false;
		else return true;
	}
	/**
	 * Joins labels for bits 0 to 4 in bit order; bit 5 has no label and an all-clear status yields
	 * an empty string. Example: status 0x03 gives "GRABADA | AJUSTADA | ".
	 */
	public String getEstado()
	{
		String estado_string="";
	    if ((config.status & (1<<0)) != 0) estado_string += "GRABADA | ";
	    if ((config.status & (1<<1)) != 0) estado_string += "AJUSTADA | ";
	    if ((config.status & (1<<2)) != 0) estado_string += "BLOQUEADA |";
	    if ((config.status & (1<<3)) != 0) estado_string += "AJUSTANDO |";
	    if ((config.status & (1<<4)) != 0) estado_string += "BUSCANDO";
	    
	    return estado_string;
	    
	}
	
	/**
	 * A null reply is split by error code: ERROR_IO becomes IOException, which run() reports as
	 * ESTADO_NOT_CONNECTED, and any other code becomes an AvantException that run() only logs.
	 */
	public void sondeo() throws AvantException, IOException  		
	{
		if (!isConnected()) throw new AvantException("[Sondeo] Avant not connected"); 
		Protocolo.tSondeoCalrotor sondeo;
		synchronized (protocolo){
			sondeo = protocolo.sondeo_calrotor();
		    if (sondeo == null){
		    	// 1280: error de comunicacion USB
		    	if (protocolo.getLastError()==Protocolo.ERROR_IO)
				    															
				    															throw new IOException();
		    	else throw new AvantException("[Sondeo] Error al sondear. Error:" + protocolo.getLastError());
		    }
		    // Example: referencia 12 and id 3 give variante 1203; fields are copied while the lock
		    // is still held so another poll cannot interleave.
		    variante = (protocolo.getReferencia() * 100) + protocolo.getId();
	        config.status	= sondeo.estado;
			fw_version		= sondeo.vers;
			fw_subversion	= sondeo.subvers;
			fw_vdesarrollo  = sondeo.ver_desarrollo;
			fw2_vers		= sondeo.bcm_vers;
			fw2_subvers		= sondeo.bcm_subvers;
			fw2_vdesarrollo = sondeo.bcm_ver_desarrollo;
			temp			= sondeo.temperatura;
			temp_max		= sondeo.temperaturaMax;
		}

	}
	/**
	 * Same flow and field updates as sondeo(), but through the protocol's long-time poll; run()
	 * uses it in general mode.
	 */
	public void sondeo_long_time() throws AvantException, IOException
	{
		if (!isConnected()) throw new AvantException("[Sondeo] Avant not connected"); 
		Protocolo.tSondeoCalrotor sondeo;
		synchronized (protocolo){
			sondeo = protocolo.sondeo_calrotor_long_time();
		    if (sondeo == null){
		    	if (protocolo.getLastError()==Protocolo.ERROR_IO)
				    															 throw new IOException();
		    	else throw new AvantException("[Sondeo] Error al sondear. Error:" + protocolo.getLastError());
		    }
		    variante = (protocolo.getReferencia() * 100) + protocolo.getId();
	        config.status	= sondeo.estado;
			fw_version		= sondeo.vers;
			fw_subversion	= sondeo.subvers;
			fw_vdesarrollo  = sondeo.ver_desarrollo;
			fw2_vers		= sondeo.bcm_vers;
			fw2_subvers		= sondeo.bcm_subvers;
			fw2_vdesarrollo = sondeo.bcm_ver_desarrollo;
			temp			= sondeo.temperatura;
			temp_max		= sondeo.temperaturaMax;
		}

	}
	/**
	 * Fills this.config in place; any nonzero result code is treated as failure.
	 */
	public void readConfig() throws AvantException 
	{
		if (!isConnected()) throw new AvantException("[ReadConfig] Avant not connected"); 
		synchronized (protocolo)
		{
			int error;
			error = protocolo.readConfig(config);
			if (error!=0) throw new AvantException("[ReadConfig] Error al leer la configuración. Error:" + protocolo.getLastError());
		}
	}
	
	/**
	 * Writes the caller's Config, not this.config, which stays unchanged until the next readConfig
	 * or poll.
	 */
	public void writeConfig(Config configUI) throws AvantException
	{
	    if (!isConnected()) throw new AvantException("[WriteConfig] Avant not connected"); 		
		synchronized (protocolo)
		{
			int error;
			error = protocolo.writeConfig(configUI);
			if (error!=0) throw new AvantException("[WriteConfig] Error al escribir la configuraciÃ³n. Error:" + protocolo.getLastError());
		}
	}
	/**
	 * Switches the poller to adjust mode before sending the command, so the next cycle polls
	 * adjust progress; the mode stays switched even if the command fails.
	 */
	public void ajusta() throws AvantException
	{
	    if (!isConnected()) throw new AvantException("[Ajusta] Avant not connected"); 	
		synchronized (protocolo)
		{
			setTipoSondeo(SONDEO_AJUSTE);
			int error;
			error = protocolo.ajusta();
			if (error!=0) throw new AvantException("[Ajusta] Error al ajustar la unidad. Error:" + protocolo.getLastError());
		}
		
	}
	/**
	 * Has no connection check; run() calls it with tipo 0 every cycle while in adjust mode.
	 */
	public void sondeo_ajusta(byte tipo ) throws AvantException, IOException  		
	{
		Protocolo.tSondeoAjuste sondeo;
		synchronized (protocolo){
			sondeo = protocolo.sondeo_ajuste(tipo);
		    if (sondeo == null){
		    	if (protocolo.getLastError()==Protocolo.ERROR_IO){ 
				    															throw new IOException();
		    	}
		    	else throw new AvantException("[Sondea_ajuste] Error al sondear el ajuste. Error:" + protocolo.getLastError());
		    }
		    config.status	= sondeo.estado;
		    tipo_trama = sondeo.tipo_trama;
		    num_filtro = sondeo.num_filtro;
		    edo = sondeo.edo;
		}

	}
	/**
	 * Updates the status byte and the three busq fields and logs them at INFO level on every poll.
	 */
	public void sondeo_busqueda() throws AvantException, IOException  		
	{
		Protocolo.tSondeoBusqueda sondeo;
		synchronized (protocolo){
			sondeo = protocolo.sondeo_busqueda();
		    if (sondeo == null){
		    	if (protocolo.getLastError()==Protocolo.ERROR_IO) throw new IOException();
		    	else throw new AvantException("[Sondea_busqueda] Error al sondear la busqueda. Error:" + protocolo.getLastError());
		    }
		    config.status	= sondeo.estado;
		   busq_entrada =  sondeo.entrada;
		   busq_canal =    sondeo.canal;  //Buscando...(canales) rango: 0..28
		   busq_locked =   sondeo.locked;
		   if (LOGGER.isLoggable(Level.INFO)) LOGGER.info("Input: " + busq_entrada + " CH: " + busq_canal + " Locked: " + busq_locked);

		}
	}
	
	/**
	 * Only a negative result counts as failure here, unlike the other commands where any nonzero
	 * code does.
	 */
	public void reajusta(byte filtro, byte value) throws AvantException
	{
		synchronized (protocolo)
		{
			int error;
			error = protocolo.reajusta(filtro, value);
			if (error<0) throw new AvantException("[Reajusta] Error al reajustar la unidad. Error:" + protocolo.getLastError());
		}
	}
	
	
	public void toBoot() throws AvantException
	{
	    if (!isConnected()) throw new AvantException("[ToBoot] Avant not connected"); 	
		synchronized (protocolo)
		{
			int error;
			error = protocolo.toBoot();
			if (error!=0) throw new AvantException("[ToBoot] Error al ir a Boot. Error:" + protocolo.getLastError());
		}
		
	}
	/**
	 * Returns 1 only when the reply's resp is 1 and 0 for any other value; config.status is
	 * updated from the reply either way.
	 */
	public int lock(String password) throws AvantException
	{
		Protocolo.tLock result;
	   
		synchronized (protocolo)
		{
			result = protocolo.lock(password);
			if (result == null) throw new AvantException("[Lock] Error al bloquear la unidad. Error:" + protocolo.getLastError());
			config.status	= result.estado;
			if (result.resp == 1) return 1 ; else return 0;	
		}
	}
	
	/**
	 * Returns the reply as is and leaves config.status untouched; the same null-reply split into
	 * IOException or AvantException applies.
	 */
	public DataMon monitoriza(int canal) throws AvantException, IOException
	{
		DataMon	dataMon;
	    synchronized (protocolo)
	    {
			dataMon = protocolo.monitoriza(canal);
			if (dataMon == null){
				if (protocolo.getLastError()==Protocolo.ERROR_IO){ 
																				throw new IOException();
				}
				else throw new AvantException("[Monitoriza] Error al monitorizar. Error:" + protocolo.getLastError());
			}			
		}
		return dataMon;
	}
	
	/**
	 * Any nonzero result code is a failure.
	 */
	public void reset(byte tipoReset) throws AvantException
	{
		if (!isConnected()) throw new AvantException("[ResetTemp] Avant not connected"); 
		synchronized (protocolo)
		{
			int error;
			error = protocolo.reset(tipoReset);
			if (error!=0) throw new AvantException("[ResetTemp] Error al leer la configuración. Error:" + protocolo.getLastError());
			
		}
	}
	
	/**
	 * Copies the three reply values into the autosearch fields while holding the lock.
	 */
	public void readAutosearch() throws AvantException
    {
		Protocolo.tAutosearch autosearch;
       synchronized (protocolo)
       {
         autosearch = protocolo.readAutoSearch();
         if (autosearch == null) throw new AvantException("[ReadAutosearch] Error al leer AUTOSEARCH. Error:" + protocolo.getLastError());
         autosearch_on = autosearch.estado;
         autosearch_time = autosearch.time;
         autosearch_inputs = autosearch.inputs;
        
       }
    }    
  /**
   * The parameters shadow the fields of the same name, so the fields keep their old values until
   * readAutosearch runs.
   */
  public void writeAutosearch(byte autosearch_on, short autosearch_time, byte autosearch_inputs) throws AvantException
   {
      synchronized (protocolo)
       {
         int error;
         error = protocolo.writeAutoSearch(autosearch_on, autosearch_time, autosearch_inputs);
         if (error!=0) throw new AvantException("[WriteAutosearch]  Error al escribir AUTOSEARCH. Error:" + protocolo.getLastError());
       }
   }
	
   /**
    * Poller state machine: each cycle sleeps, then, unless paused, issues the poll that matches
    * tipo_sondeo and notifies observers from status bits 3 (adjusting) and 4 (searching). Errors
    * never end the loop; only stopSondeo does.
    */
   public void run() {
		while (isSondeoOn()){
			try {
				// Sleeping first puts the first poll about 500 ms after start; an interrupt is
				// ignored, so it cannot stop the loop.
				Thread.sleep(500);
			} catch (InterruptedException e1) {			}
			// While paused the loop keeps sleeping but makes no device access.
			if (!isSondeoPaused()){
				//---------------> Sondeo para cuando ajustando
			if (getTipoSondeo()==SONDEO_AJUSTE)
			{
				try {
					
					sondeo_ajusta((byte)0);
					// Bit 3 still set means adjustment is in progress; bit 4 means the device
					// moved on to searching.
					if ((config.status & (1<<3))!=0)
					{
					  	notificarObservadores(ESTADO_AJUSTANDO);
					}
					
					else if ((config.status & (1<<4))!=0)
					{
						setTipoSondeo(SONDEO_BUSQUEDA);
						// Search fields are zeroed so observers do not see the last search's
						// values before the first search poll.
						busq_canal = 0; busq_entrada = 0; busq_locked = 0;
					    notificarObservadores(ESTADO_BUSCANDO);
					    
					}
					else{
						setTipoSondeo(SONDEO);
						notificarObservadores(ESTADO_IDLE);
					}
				} catch (AvantException e) {
					if (LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("sondeo_ajuste AvantException: " + e.getMessage());
				} catch (IOException e) {
					if (LOGGER.isLoggable(Level.INFO)) LOGGER.info("sondeo_ajuste IOException-> NOT CONNECTED");
					// The loop keeps running and keeps polling after this, so the notice repeats
					// each cycle until close().
					notificarObservadores(ESTADO_NOT_CONNECTED);
				}
			}
			//---------------> Sondeo para cuando buscando
			else if (getTipoSondeo()==SONDEO_BUSQUEDA)
			{
				try {
					
					sondeo_busqueda();
					// Bit 3 set during a search means adjustment restarted, reported as
					// ESTADO_REARME with a return to general mode.
					if ((config.status & (1<<3))!=0)
					{
						setTipoSondeo(SONDEO);
					    notificarObservadores(ESTADO_REARME);
					}
		            else if ((config.status & (1<<4))!=0)
					{
					   	notificarObservadores(ESTADO_BUSCANDO); //buscando
					}
					else{
						setTipoSondeo(SONDEO);
						notificarObservadores(ESTADO_IDLE);	
					}
				} catch (AvantException e) {
					if (LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("sondeo_busqueda AvantException: " + e.getMessage());
				} catch (IOException e) {
					if (LOGGER.isLoggable(Level.INFO)) LOGGER.info("sondeo_busqueda IOException-> NOT CONNECTED");
					notificarObservadores(ESTADO_NOT_CONNECTED);
				}
		    }
			else
			{
				// General mode; here bit 3 reports ESTADO_REARME without changing mode, while bit
				// 4 switches to search mode.
				try {
					
					sondeo_long_time();
					if ((config.status & (1<<3))!=0) 
					{
					   	notificarObservadores(ESTADO_REARME);
					}
				
					else if ((config.status & (1<<4))!=0)
					{
						setTipoSondeo(SONDEO_BUSQUEDA);
						busq_canal = 0; busq_entrada = 0; busq_locked = 0;
					    notificarObservadores(ESTADO_BUSCANDO);
					}
					else
						notificarObservadores(ESTADO_IDLE);
				} catch (AvantException e) {
					if (LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("sondeo_long_time AvantException: " + e.getMessage());
				} catch (IOException e) {
					if (LOGGER.isLoggable(Level.INFO)) LOGGER.info("sondeo_long_time IOException-> NOT CONNECTED");
					notificarObservadores(ESTADO_NOT_CONNECTED);
				}
			}
		  }
		  
		}
	}
	private void stopSondeo() {
		synchronized (sondeoLock) {
		     sondeoOn= false;
		}

	}

	private void startSondeo() {
		synchronized (sondeoLock) {
		     sondeoOn = true;
		}

	}

	private boolean isSondeoOn() {
		synchronized (sondeoLock) {
		     return sondeoOn;
		}

	}


	 /**
	  * Public so callers can hold the poller off the device, for example during their own
	  * exchanges, without ending the thread.
	  */
	 public void pauseSondeo(boolean value) {
			synchronized (sondeoLock) {
				sondeoPaused= value;
			}

		}
	 public boolean isSondeoPaused() {
			synchronized (sondeoLock) {
			     return sondeoPaused;
			}

		}
	 
	 
	 
	/**
	 * Also changed by ajusta() and by run() itself on status transitions.
	 */
	public void setTipoSondeo(int tipo) {
		synchronized (sondeoLock) {
		    tipo_sondeo = tipo;
		}
	}
	
	
	public int getTipoSondeo() {
		synchronized (sondeoLock) {
		    return tipo_sondeo;
		}
	}
	
}
