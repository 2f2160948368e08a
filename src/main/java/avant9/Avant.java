/*
 * Manages the USB HID link to the device, sends protocol commands through Protocolo and polls the
 * device on a background thread, passing ESTADO_* codes to observers. loadUSBLibrary must run
 * before openUSBDevice, which opens the device, checks it with one poll, validates the reference
 * and starts the poll thread; close stops polling and releases the device. Each command locks the
 * protocolo object, so poll and caller threads never interleave requests. The polling flags are
 * guarded by sondeoLock. Replies copy status bits into config.estado, which the is* methods and
 * run read.
 */
package avant9;

import ASuite.ASuiteConstants;
import ASuite.Observable;
import com.codeminders.hidapi.ClassPathLibraryLoader;
import com.codeminders.hidapi.HIDDevice;
import com.codeminders.hidapi.HIDDeviceNotFoundException;
import com.codeminders.hidapi.HIDManager;

import java.io.IOException;

public class Avant extends Observable implements Runnable
{
	private static final String LOGTAG = "AVANT9";

	/**
	 * Step numbers compared with the num_filtro value from sondeo_ajusta.
	 */
	public static final int AJUSTE_FM = 10;
	public static final int AJUSTE_VHF = 11;
	public static final int AJUSTE_VOUT = 12;
	public static final int AJUSTE_AT_UHF1 = 13;
	public static final int AJUSTE_AT_UHF2 = 14;
	public static final int AJUSTE_AT_UHF3 = 15;

	public static final int ESTADO_IDLE = 0;
	public static final int ESTADO_REARME = 1;
	public static final int ESTADO_BUSCANDO = 2;
	public static final int ESTADO_AJUSTANDO = 3;
	public static final int ESTADO_NOT_CONNECTED = 4;
	
	private int vendor_ID = ASuiteConstants.TELEVES_VENDOR_ID;
	private int product_ID = ASuiteConstants.AVANT9_PRODUCT_ID;

	
	private HIDManager hidManager;

	private HIDDevice hidDevice;

	private boolean connected = false;

	Config config;
	Protocolo protocolo;

	/**
	 * Modes read by run to choose which status request each cycle sends.
	 */
	private static final int SONDEO = 0;
	private static final int SONDEO_AJUSTE = 1;
	private static final int SONDEO_BUSQUEDA = 2;
	private static final int SONDEO_MONITOR = 3;

	/**
	 * These boxed fields are reassigned on every set, so they cannot serve as locks; the final
	 * sondeoLock guards all three across caller and poll threads.
	 */
	private Boolean sondeoOn = new Boolean(true);
	private Boolean sondeoPaused = new Boolean(false);
	private Integer tipo_sondeo = new Integer(SONDEO);
	private final Object sondeoLock = new Object();
	Thread thread;

	int variante;
	byte fw_version = 0;
	byte fw_subversion = 0;

	byte temp;
	byte temp_max;
	// Variables de Sondeo de Ajuste
	public byte tipo_trama;
	public byte num_filtro;
	public byte edo;
	// Variables de busqueda
	public byte busq_entrada;
	public byte busq_canal;
	public byte busq_locked;

	/**
	 * Starts with an empty Config and no device; loadUSBLibrary and openUSBDevice must follow
	 * before any command.
	 */
	Avant()
	{
		config = new Config();

	}

	public void loadUSBLibrary() throws AvantException
	{
		Boolean load = false;

		try
		{
            // A false return and any exception from the loader or HIDManager both surface as the
            // same AvantException.
            load = ClassPathLibraryLoader.loadNativeHIDLibrary();

			if (!load)
			{
				throw (new AvantException("Error loading USB library"));
			}

			hidManager = HIDManager.getInstance();
		} 
		catch (Exception e)
		{
			throw (new AvantException("Error loading USB library"));
		}

	}

	public void openUSBDevice() throws AvantException,
			AvantDeviceNotFound, AvantInvalidReference
	{
		if (!isConnected())
		{
			// The thread of the last open must end first, or it would see the flag set again
			// and poll beside the new one.
			if (thread != null) try
			{
				thread.join();
			} catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
			try
			{
				// hidManager comes from loadUSBLibrary; a null device becomes an IOException,
				// rethrown below as AvantException.
				hidDevice = hidManager.openById(vendor_ID, product_ID, null);

				if (hidDevice == null)
					throw (new IOException()); 

				connected = true;
				protocolo = new Protocolo(hidDevice);

				//Pedimos la versión del dispositivo para comprobar la conexión
				boolean sondeado = false;
				// The first poll proves the link and fills variante and the firmware fields. If it
				// throws, the finally block closes the device with connected already false, so
				// close skips its own final poll. An AvantException then reaches the caller
				// unchanged; an IOException is rewrapped below.
				try
				{
					sondeo();
					sondeado = true;
				} finally
				{
					if (!sondeado)
					{
						connected = false;
						close();
					}
				}

				// Comprobamos si la referencia y variante son correctas o no
				if (!Variantes.isSupported(variante))
				{
					// Las referencias son inválidas. Desconectamos el equipo
					connected = false;
					close();
					throw (new AvantInvalidReference("Invalid reference: "
							+ variante));

				}
				// Set before the thread starts: close leaves sondeoOn false, and run would exit on
				// its first check.
				startSondeo();

				pauseSondeo(false);
				setTipoSondeo(SONDEO);
				

				thread = new Thread(this);
			    thread.start();
				
				

			} catch (HIDDeviceNotFoundException e)
			{
				throw (new AvantDeviceNotFound(
						"[USB]: El dispositivo no está conectado\r\n"
								+ e.getMessage()));
			} catch (IOException e)
			{
				throw (new AvantException("[USB]: Error al abrir dispositivo\r\n"
						+ e.getMessage()));
			}

		}

	}

	public boolean isConnected()
	{
		return connected;
	}

	/**
	 * While connected, it sends one last status poll, plus monitoriza(0) when bit 0x20 is set.
	 * Errors are printed and ignored so the device is still released. The poll thread is told to
	 * stop but not joined; openUSBDevice joins it before reopening.
	 */
	public void close()
	{

		if (connected)
		{
			try
			{
				sondeo();
				if (isMonitorizando())
					monitoriza(0);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		stopSondeo();

		connected = false;
		
		if(hidDevice != null)
			try {
				hidDevice.close();
			} catch (IOException e) {
			}
		hidDevice = null;
		fw_version = 0;
		fw_subversion = 0;
	}

	/**
	 * Each is* method tests one bit of config.estado as last copied from the device: 0x02 here,
	 * 0x04 isLocked, 0x08 isAjustando, 0x10 isBuscando, 0x20 isMonitorizando.
	 */
	public boolean isAjustada()
	{
		if ((config.estado & 0x02) == 0)
			return false;
		else
			return true;
	}

	public boolean isLocked()
	{
		if ((config.estado & 0x04) == 0)
			return false;
		else
			return true;
	}

	public boolean isAjustando()
	{
		if ((config.estado & 0x08) == 0)
			return false;
		else
			return true;
	}

	public boolean isBuscando()
	{
		if ((config.estado & 0x10) == 0)
			return false;
		else
			return true;
	}

	public boolean isMonitorizando()
	{
		if ((config.estado & 0x20) == 0)
			return false;
		else
			return true;
	}

	/**
	 * Appends a label for each set bit from 0x01 to 0x10; bit 0x20 is not listed. Estado 0x03
	 * gives "GRABADA | AJUSTADA | ".
	 */
	public String getEstado()
	{
		String estado = "";

		if ((config.estado & 0x01) != 0)
			estado += "GRABADA | ";

		if ((config.estado & 0x02) != 0)
			estado += "AJUSTADA | ";

		if ((config.estado & 0x04) != 0)
			estado += "BLOQUEADA |";

		if ((config.estado & 0x08) != 0)
			estado += "AJUSTANDO |";

		if ((config.estado & 0x10) != 0)
			estado += "BUSCANDO";

		return estado;
	}

	/**
	 * A null reply with ERROR_IO becomes IOException, which run reports as ESTADO_NOT_CONNECTED.
	 * Other errors become AvantException, which run skips until the next cycle.
	 */
	public void sondeo() throws AvantException, IOException
	{
		if (!isConnected())
			throw (new AvantException("[Sondeo] Avant not connected"));

		synchronized (protocolo)
		{
			Protocolo.tSondeo sondeo = protocolo.sondeo();

			if (sondeo == null)
			{
				if (protocolo.getLastError() == Protocolo.ERROR_IO)
					throw (new IOException());
				else
					throw (new AvantException(
							"[Sondeo] Error al sondear. Error:"
									+ protocolo.getLastError()));
			}

			// Decimal combination: referencia 5326 with id 1 gives 532601.
			variante = protocolo.getReferencia() * 100 + protocolo.getId();
			config.estado = sondeo.estado;			
			fw_version = sondeo.version;
			fw_subversion = sondeo.subversion;
			temp = sondeo.temp;
			temp_max = sondeo.temp_max;
		}
	}

	public void readConfig() throws AvantException
	{
		if (!isConnected())
			throw (new AvantException("[ReadConfig] Avant not connected"));

		synchronized (protocolo)
		{

			int error = protocolo.readConfig(config);
			if (error != 0)
			{
				throw (new AvantException(
						"[ReadConfig] Error al leer la configuración. Error:"
								+ protocolo.getLastError()));
			}
		}
	}

	public void writeConfig(Config configUI) throws AvantException
	{
		if (!isConnected())
			throw (new AvantException("[WriteConfig] Avant not connected"));

		synchronized (protocolo)
		{

			int error = protocolo.writeConfig(configUI);

			if (error != 0)
			{
				throw (new AvantException(
						"[WriteConfig] Error al escribir la configuración. Error:"
								+ protocolo.getLastError()));
			}
		}
	}

	public void ajusta() throws AvantException
	{
		if (!isConnected())
			throw (new AvantException("[Ajusta] Avant not connected"));

		synchronized (protocolo)
		{

			// The mode switches inside the protocolo lock before the command is sent, so the next
			// cycle asks for adjustment progress. run returns to SONDEO once neither bit 0x08 nor
			// 0x10 is set.
			setTipoSondeo(SONDEO_AJUSTE);
			int error = protocolo.ajusta();

			if (error != 0)
			{
				throw (new AvantException(
						"[Ajusta] Error al ajustar la unidad. Error:"
								+ protocolo.getLastError()));
			}
		}
	}

	/**
	 * This method, sondeo_busqueda, reajusta, lock and monitoriza skip the isConnected check. They
	 * rely on protocolo, which only openUSBDevice sets.
	 */
	public void sondeo_ajusta(byte tipo_sondeo) throws AvantException,
			IOException
	{
		synchronized (protocolo)
		{
			Protocolo.tSondeoAjuste sondeo = protocolo.sondeo_ajuste(tipo_sondeo);
			if (sondeo == null)
			{
				if (protocolo.getLastError() == Protocolo.ERROR_IO)
					throw (new IOException());
				else
					throw (new AvantException(
							"[Sondea_ajuste] Error al sondear el ajuste. Error:"
									+ protocolo.getLastError()));
			}

			config.estado = sondeo.estado;
			tipo_trama = sondeo.tipo_trama;
			num_filtro = sondeo.num_filtro;
			edo = sondeo.edo;
		}
	}

	public void sondeo_busqueda() throws AvantException, IOException
	{
		synchronized (protocolo)
		{
			Protocolo.tSondeoBusqueda sondeo = protocolo.sondeo_busqueda();
			if (sondeo == null)
			{
				if (protocolo.getLastError() == Protocolo.ERROR_IO)
					throw (new IOException());
				else
					throw (new AvantException(
							"[Sondea_busqueda] Error al sondear la busqueda. Error:"
									+ protocolo.getLastError()));
			}

			config.estado = sondeo.estado;
			busq_entrada = sondeo.entrada;
			busq_canal = sondeo.canal;
			busq_locked = sondeo.locked;
		}
	}

	public void reajusta(byte filtro, byte value) throws AvantException
	{
		synchronized (protocolo)
		{
			int error = protocolo.reajusta(filtro, value);
			// Only a negative code counts as failure here; zero and positive codes return
			// normally.
			if (error < 0)
			{
				throw (new AvantException(
						"[Reajusta] Error al reajustar la unidad. Error:"
								+ protocolo.getLastError()));
			}
		}
	}

	public void toBoot() throws AvantException
	{
		if (!isConnected())
			throw (new AvantException("[ToBoot] Avant not connected"));

		synchronized (protocolo)
		{

			int error = protocolo.toBoot();

			if (error != 0)
			{
				throw (new AvantException(
						"[ToBoot] Error al ir a Boot. Error:"
								+ protocolo.getLastError()));
			}
		}
	}

	public int lock(String password) throws AvantException
	{
		synchronized (protocolo)
		{

			Protocolo.tLock result = protocolo.lock(password);

			if (result == null)
			{
				throw (new AvantException(
						"[Lock] Error al bloquear la unidad. Error:"
								+ protocolo.getLastError()));
			}
			config.estado = result.estado;
			// Returns 1 only when resp is 1, else 0; the status bits are updated either way.
			if (result.resp == 1)
				return 1;
			else
				return 0;
		}
	}

	public DataMon monitoriza(int estado) throws AvantException, IOException
	{
		DataMon dataMon;

		synchronized (protocolo)
		{
			dataMon = protocolo.monitoriza(estado);

			if (dataMon == null)
			{
				if (protocolo.getLastError() == Protocolo.ERROR_IO)
					throw (new IOException());
				else
					throw (new AvantException(
							"[Monitoriza] Error al monitorizar. Error:"
									+ protocolo.getLastError()));
			}
		}

		return dataMon;
	}

	public void reset(byte tipoReset) throws AvantException
	{
		if (!isConnected())
			throw (new AvantException("[ResetTemp] Avant not connected"));

		synchronized (protocolo)
		{

			int error = protocolo.reset(tipoReset);

			if (error != 0)
			{
				throw (new AvantException(
						"[ResetTemp] Error al leer la configuración. Error:"
								+ protocolo.getLastError()));
			}
		}
	}

	/**
	 * Each cycle sleeps 500 ms first, so the first poll comes half a second after start. While
	 * paused it skips the request. The loop ends only when sondeoOn is cleared, checked once per
	 * cycle, and ignores interrupts during the sleep. An IOException reports ESTADO_NOT_CONNECTED
	 * without ending the loop.
	 */
	@Override
	public void run()
	{
		while (isSondeoOn())
		{

			try
			{
				Thread.sleep(500);
			} catch (InterruptedException e)
			{
			}

			if (!isSondeoPaused())
			{
				if (getTipoSondeo() == SONDEO_AJUSTE)
				{
					// Estamos en el sondeo de ajuste
					try
					{
						// Bit 0x08 keeps adjustment polling and reports ESTADO_AJUSTANDO. Bit 0x10
						// moves to search polling with cleared search fields. Neither returns to
						// plain polling as ESTADO_IDLE.
						sondeo_ajusta((byte) 0);
						if ((config.estado & 0x08) != 0)
						{
							if (num_filtro == AJUSTE_AT_UHF1)
							{
							}

							// en cualquier caso, notificamos.
							notificarObservadores(ESTADO_AJUSTANDO);

						} else if ((config.estado & 0x10) != 0)
						{
							setTipoSondeo(SONDEO_BUSQUEDA);
							busq_canal = 0;
							busq_entrada = 0;
							busq_locked = 0;
							notificarObservadores(ESTADO_BUSCANDO);

						} else
						{
							setTipoSondeo(SONDEO);
							notificarObservadores(ESTADO_IDLE);
						}
					} catch (AvantException e)
					{

					} catch (IOException ex)
					{
						notificarObservadores(ESTADO_NOT_CONNECTED);
					}

				} else if (getTipoSondeo() == SONDEO_BUSQUEDA)
				{
					// Estamos en sondeo de busqueda
					try
					{
						// Bit 0x08 returns to plain polling and reports ESTADO_REARME. Bit 0x10
						// keeps searching. Neither ends the search as ESTADO_IDLE.
						sondeo_busqueda();
						if ((config.estado & 0x08) != 0)
						{
							setTipoSondeo(SONDEO);
							notificarObservadores(ESTADO_REARME);

						} else if ((config.estado & 0x10) != 0)
							notificarObservadores(ESTADO_BUSCANDO);
						else
						{
							setTipoSondeo(SONDEO);
							notificarObservadores(ESTADO_IDLE);
						}
					} catch (AvantException e)
					{

					} catch (IOException ex)
					{
						notificarObservadores(ESTADO_NOT_CONNECTED);
					}

				} else
				{
					// Estamos en sondeo Normal
					try
					{

						// Bit 0x08 reports ESTADO_REARME but stays in plain polling; only
						// setTipoSondeo, as ajusta calls it, moves to adjustment polling. Bit 0x10
						// switches to search polling.
						sondeo();

						if ((config.estado & 0x08) != 0)
						{
							notificarObservadores(ESTADO_REARME);

						} else if ((config.estado & 0x10) != 0)
						{
							// Zeroed so observers see no values from an earlier search before the
							// first search reply.
							setTipoSondeo(SONDEO_BUSQUEDA);
							busq_canal = 0;
							busq_entrada = 0;
							busq_locked = 0;
							notificarObservadores(ESTADO_BUSCANDO);

						} else
							notificarObservadores(ESTADO_IDLE);

					} catch (AvantException e)
					{

					} catch (IOException ex)
					{
						notificarObservadores(ESTADO_NOT_CONNECTED);
					}
				}
			}
		}

	}

	private void stopSondeo()
	{
		
		synchronized (sondeoLock)
		{
			sondeoOn = false;
		}
		
	}

	private void startSondeo()
	{
		
		synchronized (sondeoLock)
		{
			sondeoOn = true;
		}
	}

	private boolean isSondeoOn()
	{
		boolean ret;
		synchronized (sondeoLock)
		{
			ret = sondeoOn;
		}
		return ret;
		
	}

	public void pauseSondeo(boolean onPause)
	{
		
		synchronized (sondeoLock)
		{
			sondeoPaused = onPause;
		}
		
	}

	public boolean isSondeoPaused()
	{
		boolean ret;
		synchronized (sondeoLock)
		{
			ret = sondeoPaused;
		}
		return ret;
	}

	public void setTipoSondeo(int tipo)
	{
		
		synchronized (sondeoLock)
		{
			tipo_sondeo = tipo;
		}
		
	}

	public int getTipoSondeo()
	{
		
		int ret;
		synchronized (sondeoLock)
		{
			ret = tipo_sondeo;
		}
		return ret;
	}

}
