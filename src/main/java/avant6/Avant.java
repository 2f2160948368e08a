/*
 * Drives a USB HID unit and reports its state to observers. loadUSBLibrary must run before
 * openUSBDevice, because opening uses the HID manager it obtains. Opening polls the unit once,
 * rejects unsupported variants and then starts a background thread that polls every 500 ms. Device
 * commands run inside synchronized(protocolo), so UI calls and the polling thread do not
 * interleave on the link. Polls copy the status bitmask, firmware versions and temperatures into
 * shared fields that the is* and getEstado accessors read, and the thread picks a general or an
 * adjustment poll from the current polling mode.
 */
package avant6;

import ASuite.ASuiteConstants;
import ASuite.Observable;

import com.codeminders.hidapi.ClassPathLibraryLoader;
import com.codeminders.hidapi.HIDDevice;
import com.codeminders.hidapi.HIDDeviceNotFoundException;
import com.codeminders.hidapi.HIDManager;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Avant extends Observable implements Runnable {
	
	/**
	 * Shared logger: severe for command errors, info when the poll loop loses the device.
	 */
	private static final Logger LOGGER = Logger.getLogger("ASuite");
	/**
	 * Codes that run passes to notificarObservadores: IDLE when status bit 8 is clear, REARME or
	 * AJUSTANDO when it is set (depending on poll mode), NOT_CONNECTED on an I/O failure.
	 */
	public static final int ESTADO_IDLE = 0;
	public static final int ESTADO_REARME = 1;
	public static final int ESTADO_BUSCANDO = 2;
	public static final int ESTADO_AJUSTANDO = 3;
	public static final int ESTADO_NOT_CONNECTED = 4;
	
	/**
	 * Set by loadUSBLibrary; openUSBDevice dereferences it, so the library must be loaded first.
	 */
	private HIDManager hidManager;
	/**
	 * Null after close, which always clears it.
	 */
	private HIDDevice hidDevice;
	/**
	 * True from a successful open until close or a failed first poll; commands that check it throw
	 * AvantException while it is false.
	 */
	private boolean connected = false;
	/**
	 * config.status holds the bitmask tested by the is* accessors; every poll and lock overwrite
	 * it.
	 */
	Config config;
	/**
	 * Created anew on each open and also used as the monitor that serializes device access.
	 */
	Protocolo protocolo;
	
	//Threads
	private static final int SONDEO = 0;
	/**
	 * Polling modes read by run: SONDEO_AJUSTE selects the adjustment poll, and every other value
	 * falls through to the long-time poll.
	 */
	private static final int SONDEO_AJUSTE = 1;
	private static final int SONDEO_BUSQUEDA = 2;
	private static final int SONDEO_MONITOR = 3;
	/**
	 * Set true on each open and false by close, which lets run leave its loop after the current
	 * iteration.
	 */
	private volatile Boolean sondeoOn = new Boolean(true);
	/**
	 * While true, the thread keeps waking every 500 ms without touching the device.
	 */
	private volatile Boolean sondeoPaused = new Boolean(false);
	private volatile Integer tipo_sondeo = new Integer(SONDEO);	//SONDEO por defecto

	
	/**
	 * Polling thread of the latest open; a reopen joins it first.
	 */
	Thread thread;
	/**
	 * Recomputed on every general poll as referencia*100+id, e.g. reference 3 and id 2 give 302;
	 * openUSBDevice checks it with Variantes.isSupported.
	 */
	int variante;
	
	/**
	 * Values from the last general poll; close resets only fw_version and fw_subversion to 0.
	 */
	byte fw_version = 0;
	byte fw_subversion = 0;
	byte fw_vdesarrollo = 0;
	byte fw2_vers = 0;
	byte fw2_subvers = 0;
	byte fw2_vdesarrollo = 0;
	byte temp = 0;
	byte temp_max = 0;
	
	/**
	 * Values from the last adjustment poll.
	 */
	public byte tipo_trama;
	public byte num_filtro;
	public byte edo;
	
	/**
	 * Gives the status accessors a Config to read before any poll has run.
	 */
	Avant()
	{
		config = new Config();
	}
	
	/**
	 * A false return and any exception from the native loader end in the same AvantException
	 * message; on failure hidManager is left unset.
	 */
	public void loadUSBLibrary() throws AvantException 
	{
		Boolean load = false;
		try {
			load = ClassPathLibraryLoader.loadNativeHIDLibrary();
			if (!load) throw new AvantException("Error loading USB library");
			hidManager = HIDManager.getInstance();
		} catch (Exception e) {
			throw new AvantException("Error loading USB library");
		}
	}
	
	
	/**
	 * Does nothing while connected. Otherwise it opens the device, polls once, checks the variant
	 * and only then starts polling.
	 */
	public void openUSBDevice() throws AvantException, AvantDeviceNotFound, AvantInvalidReference 
	{
		if (!isConnected()){
			// The thread of the last open must end first, or it would see the flag set again
			// and poll beside the new one.
			if (thread!=null) try {
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			try {
				// Matches vendor and product id with a null serial argument.
				hidDevice = hidManager.openById(ASuiteConstants.TELEVES_VENDOR_ID, ASuiteConstants.AVANT6_PRODUCT_ID, null);
				// A null handle becomes an IOException, so it surfaces as AvantException.
				if (hidDevice==null) throw new IOException();
				this.connected = true;
				protocolo = new Protocolo(hidDevice);
				// Any failure of the first poll or the variant check, AvantInvalidReference
				// included, clears connected and closes the device before the exception
				// propagates; because connected is already false, close skips its final poll.
				boolean sondeoOk = false;
				try {
					this.sondeo();
					if (!Variantes.isSupported(variante)) 
					{
						connected = false;
						throw new AvantInvalidReference("Invalid reference: "+variante);
					}
					sondeoOk = true;
				} finally {
					if (!sondeoOk) {
						connected = false;
						close();
					}
				}
				// The flags are reset before the thread starts, so its first loop check sees
				// polling on, unpaused and in general mode, even after an earlier close or ajusta.
				this.startSondeo();
				this.pauseSondeo(false);
				this.setTipoSondeo(SONDEO);
				thread = new Thread(this);
				thread.start();
			} catch (HIDDeviceNotFoundException e) {
				// AvantInvalidReference is not caught here and reaches the caller unchanged.
				throw new AvantDeviceNotFound("[USB]: El dispositivo no está conectado\r\n"+e.getMessage());

			} catch (IOException e) {
				throw new AvantException("[USB]: Error al abrir dispositivo\r\n"+e.getMessage());
			}
		}
	}
	
	/**
	 * While connected it sends one last poll and only logs its failure. It then stops the loop and
	 * closes and clears the handle; it does not join the thread, which ends at its next loop
	 * check.
	 */
	public void close()
	{
		if (this.connected==true)
			try {
				sondeo();
			} catch (Exception e) {
				if (LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("Exception: "+e.getMessage());
			}
		this.stopSondeo();
		this.connected = false;		
		if (hidDevice!=null) try {
			hidDevice.close();
		} catch (IOException e) {
			if (LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("IOException: "+e.getMessage());
		}
		hidDevice = null;
		fw_version = 0;
		fw_subversion = 0;
	}
	
	public boolean isConnected()
	{
		return this.connected;
	}
	
	public boolean isAjustada()
	{
		// Status bits: 2 adjusted, 4 locked, 8 adjusting, 0x10 searching, 0x20 monitoring.
		if ((config.status & 2)==0) return false;
		return true;
	}
	
	public boolean isLocked()
	{
		if ((config.status & 4)==0) return false;
		return true;
		
	}
	
	public boolean isAjustando()
	{
		if ((config.status & 8)==0) return false;
		return true;	
	}
	
	public boolean isBuscando()
	{
		if ((config.status & 0x10)==0) return false;
		return true;	
	}
	
	public boolean isMonitorizando()
	{
		if ((config.status & 0x20)==0) return false;
		return true;	
	}
	
	public String getEstado()
	{
		// Appends the names of bits 0x01–0x10 in ascending order; e.g. status 0x06 gives "AJUSTADA
		// | BLOQUEADA |", status 0 gives an empty string, and bit 0x20 is not reported.
		String estado_string = "";
		if ((config.status & 1) != 0)  estado_string = estado_string + "GRABADA | ";
		if ((config.status & 2) != 0) estado_string = estado_string + "AJUSTADA | ";
		if ((config.status & 4) != 0) estado_string = estado_string + "BLOQUEADA |";
		if ((config.status & 8) != 0) estado_string = estado_string + "AJUSTANDO |";
		if ((config.status & 0x10) != 0) estado_string = estado_string + "BUSCANDO";
		return estado_string;
	}
	
	public void sondeo() throws AvantException, IOException
	{
		
		// An ERROR_IO failure becomes IOException, which run treats as a disconnection; other
		// errors become AvantException. On success every poll field is refreshed under the same
		// lock.
		if(!isConnected()) throw new AvantException("[Sondeo] Avant not connected");		
		synchronized (protocolo) {	
			Protocolo.tSondeoAvant6 sondeo = protocolo.sondeo_avant6();
			if (sondeo==null)  
			{
				if ( protocolo.getLastError()==Protocolo.ERROR_IO  ) 
					throw new IOException();
				else
					throw new AvantException("[Sondeo] Error al sondear. Error:"+protocolo.getLastError());					
			}
			variante = protocolo.getReferencia()*100+protocolo.getId();
			config.status = sondeo.estado;
			fw_version = sondeo.vers;
			fw_subversion = sondeo.subvers;
			fw_vdesarrollo = sondeo.ver_desarrollo;
			fw2_vers = sondeo.bcm_vers;
			fw2_subvers = sondeo.bcm_subvers;
			fw2_vdesarrollo = sondeo.bcm_ver_desarrollo;
			temp = sondeo.temperatura;
			temp_max = sondeo.temperaturaMax;
		}
	}
	
	
	public void sondeo_long_time() throws AvantException, IOException
	{
		// Same as sondeo but through the long-time request; run uses it for every non-adjustment
		// poll.
		if(!isConnected()) throw new AvantException("[Sondeo] Avant not connected");		
		synchronized (protocolo) {	
			Protocolo.tSondeoAvant6 sondeo = protocolo.sondeo_avant6_long_time();
			if (sondeo==null)  
			{
				if ( protocolo.getLastError()==Protocolo.ERROR_IO  ) 
					throw new IOException();
				else
					throw new AvantException("[Sondeo] Error al sondear. Error:"+protocolo.getLastError());					
			}
			variante = protocolo.getReferencia()*100+protocolo.getId();
			
			config.status = sondeo.estado;
			fw_version = sondeo.vers;
			fw_subversion = sondeo.subvers;
			fw_vdesarrollo = sondeo.ver_desarrollo;
			fw2_vers = sondeo.bcm_vers;
			fw2_subvers = sondeo.bcm_subvers;
			fw2_vdesarrollo = sondeo.bcm_ver_desarrollo;
			temp = sondeo.temperatura;
			temp_max = sondeo.temperaturaMax;
			
		}
	}
	
	
	public void readConfig() throws AvantException
	{
		if(!isConnected()) throw new AvantException("[ReadConfig] Avant not connected");
		synchronized (protocolo) {
			// Fills the stored config in place; any nonzero return counts as failure, and the
			// message shows getLastError rather than the returned code.
			int error = protocolo.readConfig(config);
			if (error!=0)
			{
				throw new AvantException("[ReadConfig] Error al leer la configuración. Error:"+protocolo.getLastError());
			}	
		}
	}
	
	public void writeConfig(Config configUI) throws AvantException
	{
		if(!isConnected()) throw new AvantException("[WriteConfig] Avant not connected");
		synchronized (protocolo) {	
			// Sends the caller's Config and does not update the stored one.
			int error = protocolo.writeConfig(configUI);			
			if (error!=0)
			{
				throw new AvantException("[WriteConfig] Error al escribir la configuraciÃ³n. Error:"+protocolo.getLastError());
			}
		}
	}
	
	
	public void ajusta() throws AvantException
	{
		if(!isConnected()) throw new AvantException("[Ajusta] Avant not connected");	
		synchronized (protocolo) {
			// The mode switches before the command is sent, so run's next iteration polls
			// adjustment progress. The mode stays SONDEO_AJUSTE even if the command fails, until
			// run reads bit 8 clear.
			setTipoSondeo(SONDEO_AJUSTE);
			int error = protocolo.ajusta();			
			if (error!=0) throw new AvantException("[Ajusta] Error al ajustar la unidad. Error:"+protocolo.getLastError());
		}
	}
	
	public void sondeo_ajusta(byte tipo) throws AvantException, IOException
	{
		// No connection check here; run always passes tipo 0.
		synchronized(protocolo)
		{
			Protocolo.tSondeoAjuste sondeo = protocolo.sondeo_ajuste(tipo);
			if (sondeo==null)  
			{
				if ( protocolo.getLastError()==Protocolo.ERROR_IO  ) 
					throw new IOException();
				else
					throw new AvantException("[Sondea_ajuste] Error al sondear el ajuste. Error:"+protocolo.getLastError());					
			}			
			config.status = sondeo.estado;
			tipo_trama = sondeo.tipo_trama;
			num_filtro = sondeo.num_filtro;
			edo = sondeo.edo;
		}
	}
	
	public void  reajusta(byte filtro, byte value) throws AvantException
	{
		synchronized(protocolo)
		{
			int error= protocolo.reajusta(filtro, value);		
			// Only a negative return counts as failure, while the other commands reject any
			// nonzero value.
			if (error<0)  
				throw new AvantException("[Reajusta] Error al reajustar la unidad. Error:"+protocolo.getLastError());					
							
		}
	}
	
	public void toBoot() throws AvantException
	{
		if(!isConnected()) throw new AvantException("[ToBoot] Avant not connected");
		synchronized(protocolo) {
			int error = protocolo.toBoot();
			
			if (error!=0)
			{
				throw new AvantException("[ToBoot] Error al ir a Boot. Error:"+protocolo.getLastError());
			}
		}
	}
	
	public int lock(String password) throws AvantException
	{
		synchronized(protocolo) {
			// The reply's status byte is stored whether or not the lock succeeded; the result is 1
			// only when resp is 1.
			Protocolo.tLock result = protocolo.lock(password);			
			if (result==null)
			{
				throw new AvantException("[Lock] Error al bloquear la unidad. Error:"+protocolo.getLastError());
			}
			config.status = result.estado;
			if (result.resp==1) return 1;
			return 0;
		}
	}
	
	public void reset(byte tipoReset) throws AvantException
	{
		if(!isConnected()) throw new AvantException("[ResetTemp] Avant not connected");
		synchronized(protocolo) {
			int error = protocolo.reset(tipoReset);
			if (error!=0)
			{
				throw new AvantException("[ResetTemp] Error al leer la configuración. Error:"+protocolo.getLastError());
			}
		}
	}
	
	
	/**
	 * Each iteration sleeps 500 ms and ignores interruption, so a stop takes effect after that
	 * sleep plus any poll in progress.
	 */
	public void run() {
		while(isSondeoOn()==true)
		{
			try
			{
				Thread.sleep(500);
			} catch (InterruptedException e) {};
			if (isSondeoPaused()==false)
			{
				if (getTipoSondeo()==SONDEO_AJUSTE)
				{
					try {
						sondeo_ajusta((byte) 0);
						// In adjustment mode a set bit 8 means still adjusting; a clear bit ends
						// adjustment and returns to SONDEO, so later ticks use the long-time poll.
						if ((config.status&8)!=0)
								notificarObservadores(ESTADO_AJUSTANDO);
						else
						{
							this.setTipoSondeo(SONDEO);
							notificarObservadores(ESTADO_IDLE);
						}
					} catch (AvantException e) {
						// A protocol error is only logged; nothing is notified and the loop
						// continues.
						if (LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("sondeo_ajuste AvantException: "+e.getMessage());
					}
					catch (IOException e)
					{	
						if (LOGGER.isLoggable(Level.INFO)) LOGGER.info("sondeo_ajuste IOException-> NOT CONNECTED");
						// Notifies NOT_CONNECTED but neither stops the loop nor clears connected,
						// so polling retries on every tick.
						notificarObservadores(ESTADO_NOT_CONNECTED);
					}
				}else
				{
					try {
						
						sondeo_long_time();
						
						
						// In general mode a set bit 8 is reported as REARME rather than AJUSTANDO.
						if ((config.status&8)!=0)
							notificarObservadores(ESTADO_REARME);
						else notificarObservadores(ESTADO_IDLE);
						
						
					} catch (AvantException e) {
						if (LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("sondeo_long_time AvantException: "+e.getMessage());
					}
					catch (IOException e)
					{
						if (LOGGER.isLoggable(Level.INFO)) LOGGER.info("sondeo_long_time IOException-> NOT CONNECTED");
						notificarObservadores(ESTADO_NOT_CONNECTED);
					}
				}
				
				
				
			}
					
		}
	}
	
	/**
	 * The volatile fields make each new value visible to the polling thread's next check.
	 */
	private void stopSondeo()
	{
		synchronized(sondeoOn) {
			sondeoOn = false;
		}		
	}
	private void startSondeo()
	{
		synchronized(sondeoOn) {
			sondeoOn = true;
		}
	}
	private boolean isSondeoOn()
	{
		synchronized(sondeoOn) {
			return sondeoOn;
		}
	}
	/**
	 * Pausing keeps the thread alive but stops device access; openUSBDevice clears the pause.
	 */
	public void pauseSondeo(boolean value)
	{
		synchronized(sondeoPaused) {
			sondeoPaused = value;
		}
	}
	public boolean isSondeoPaused()
	{
		synchronized(sondeoPaused) {
			return sondeoPaused;
		}
	}
	
	/**
	 * Any int is accepted; run treats every value except SONDEO_AJUSTE like SONDEO.
	 */
	public void setTipoSondeo(int tipo)
	{
		synchronized(tipo_sondeo) {
			tipo_sondeo = tipo;
		}
	}
	
	public int getTipoSondeo()
	{
		synchronized(tipo_sondeo) {
			return tipo_sondeo;
		}
	}
}
