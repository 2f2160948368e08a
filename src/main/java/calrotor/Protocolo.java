package calrotor;

import ASuite.Crc;

import com.codeminders.hidapi.HIDDevice;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Protocolo {

	private static final Logger LOGGER = Logger.getLogger("ASuite");

	/**
	 * Header byte offsets. Two-byte fields are little-endian, with the low byte at the lower
	 * index, and data starts at 11.
	 */
	private static final int POS_SYNC = 0;		// Sincronismo
	private static final int POS_LONG = 1;		// Longitud en bytes
	private static final int POS_DIR = 2;		// Direccion (destinatario de la trama)
	private static final int POS_REF_L = 3;		// Referencia lsb
	private static final int POS_REF_H = 4;		// Referencia msb
	private static final int POS_COM_L = 5;		// Código de comando L
	private static final int POS_COM_H = 6;		// Código de comando H
	private static final int POS_V_PROT = 7;	// Versión de protocolo
	private static final int POS_V_COM = 8;		// Versión de comando
	private static final int POS_ID_L = 9;		// Identificador l
	private static final int POS_ID_H = 10;		// Identificador h
	private static final int POS_DATOS = 11;	// inicio de datos

	// Códigos de error de trama
	// Estos códigos son devueltos por el dispositivo
	public static final short OK = 0;
	private static final short ERROR_REFERENCIA = 0x0001; 	// Error de referencia
	private static final short ERROR_COMANDO = 0x0002; 		// Error de comando
	private static final short ERROR_PROG_FW = 0x0003; 		// Error de pprogramación de firmware
	private static final short ERROR_PROG = 0x0004; 		// Errores genéricos
	private static final short ERROR_CONFIG = 0x0005; 		// Errores de configuración
	private static final short ERROR_PROTOCOLO = 0x0007; 	// Error en la versión de protocolo
	private static final short ERROR_VERS_COMANDO = 0x0008; // Error en la versión del comando
	private static final short ERROR_CRC = 0x0009; 			// Error en el crc
	private static final short ERROR_ID = 0x000C; 			// Error en el identificador
	private static final short ERROR_TRAMA = 0x0084; 		// Errores en la trama (longitud...)
	// Códigos de error de la clase Protocolo
	public static final short ERROR_PROT_WRITE = 0x0100; 	// Error producido al escribir
	public static final short ERROR_PROT_READ = 0x0200; 	// Error producido al leer
	public static final short ERROR_PROT_TIMEOUT = 0x0300; 	// Error producido por time out en la lectura
	public static final short ERROR_AJUSTE = 0x0400; 	// Ajuste no aceptado por el dispositivo
	public static final short ERROR_IO = 0x0500; 	// Error de entrada/salida al escribir

	private final short COMANDO_SONDEO = 0x180;
	private final short COMANDO_LEE_CONFIG = 0x280;
	private final short COMANDO_ESC_CONFIG = 0x380;
	private final short COMANDO_ERROR = 0x480;
	private final short COMANDO_BOOT = 0x880;
	private final short COMANDO_RESET = 0x1880;
	private final short COMANDO_AJUSTA = 0x1182;
	private final short COMANDO_SONDEO_AJUS = 0x1282;
	private final short COMANDO_REAJUSTA = 0x1382;
	private final short COMANDO_SONDEO_REAJ = 0x1482;
	private final short COMANDO_BUSQUEDA = 0x1582;
	private final short COMANDO_SONDEA_BUSQ = 0x1682;
	private final short COMANDO_MONITORIZA = 0x1782;
	private final short COMANDO_PASSWORD = 0x1882;
	private final short COMANDO_LEE_AUTOSEARCH = 0x1A82;
	private final short COMANDO_ESC_AUTOSEARCH = 0x1b82;
	
	private static final byte SYNC = (byte) 0xAA;
	
	private final byte TRAMA_DIRECCION = 0x01;
	private final byte TRAMA_VPROTOCOLO = 0x01;
	private final byte TRAMA_VCOMANDO = 0x10;
	private final short TRAMA_REFERENCIA = 0x14c9;
	private final short TRAMA_ID = 0x1F;

	private HIDDevice hidDevice;
	private short lastError;

	/**
	 * Header fields of the last reply that passed the CRC check. getReferencia and getId read
	 * them.
	 */
	private byte trama_sync = 0;
	private short trama_long = 0;
	private byte trama_dir = 0;
	private short trama_ref = 0;
	private short trama_com = 0;
	private byte trama_vprot = 0;
	private byte trama_vcom = 0;
	private short trama_id = 0;

	public class tSondeo{
		byte estado;
		byte version;
		byte subversion;
		byte temp;
		byte temp_max;
	}

	public class tSondeoCalrotor{
		byte estado;
		byte vers;
		byte subvers;
		byte ver_desarrollo;
		byte bcm_vers;
		byte bcm_subvers;
		byte bcm_ver_desarrollo;
		byte temperatura;
		byte temperaturaMax;
		byte temperatura_bcm;
		byte temperaturaMax_bcm;
	}

    public class tLock {
        byte estado;
        byte resp;
    }
	
	public class tSondeoAjuste{
		byte estado;
		byte tipo_trama;
		byte num_filtro;
		byte edo;
	}
	
	public class tSondeoBusqueda{
		byte estado;
		byte entrada;
		byte canal;
		byte locked;
	}

    public class tAutosearch {
        byte estado;
        short time;
        byte inputs;
    }
	
	public short getLastError(){
		return lastError;
	}
	
	public short getReferencia(){
		return trama_ref;
	}
	
	public short getId(){
		return trama_id;
	}

	/**
	 * Constructor de clase
	 */
	Protocolo(HIDDevice usbDevice){
		hidDevice = usbDevice;
		try {
			// The read helpers rely on non-blocking mode. If disabling fails, the exception is
			// dropped and the device keeps its previous mode.
			hidDevice.disableBlocking();
		} catch (IOException e) {
		}
	}

	/**
	 * Same command as sondeo_calrotor, but it expects only 5 data bytes. Because comando requires at
	 * least 11+lengthOut in the length byte, each variant fails on a device that sends fewer
	 * bytes.
	 */
	public tSondeo sondeo(){
		if (LOGGER.isLoggable(Level.FINE))
			LOGGER.fine("--\tsondeo\t--");
		int error;
		tSondeo r = new tSondeo();
		byte[] data=new byte[5];	// Array para respuesta del dispositivo
		
		// Enviar comando
		error = comando(COMANDO_SONDEO, null, 0, data, 5, 1000);
		
		if(error > 0){
			lastError = (short)error;
			if (LOGGER.isLoggable(Level.SEVERE))
				LOGGER.severe(new StringBuilder("Protocolo.sondeo() ERROR:").append(lastError).append("\r\n").toString());
			return null;	// null indica error
		}
		// Poner los datos en la estructura tSondeo
		r.estado=data[0];
		// The reply gives subversion before version.
		r.subversion=data[1];
		r.version=data[2];
		r.temp=data[3];
		r.temp_max=data[4];
		
		if (LOGGER.isLoggable(Level.FINE))
			LOGGER.fine(new StringBuilder("Estado: ").append(r.estado)
                  .append(" Versión:").append(r.version).append(".")
                  .append(r.subversion).append(" Temp: ").append(r.temp)
                  .append(" Temp max: ").append(r.temp_max)
                  .append("\r\n --").toString());

		return r;
	}

	public tSondeoCalrotor sondeo_calrotor(){
		if (LOGGER.isLoggable(Level.FINE))
			LOGGER.fine("--\tsondeo_calrotor  --");
        // Leer y descartar si ha quedado algo en el buffer de entrada
        this.clearDevice();

		int error;
		tSondeoCalrotor r = new tSondeoCalrotor();
		byte[] data=new byte[11];	// Array para respuesta del dispositivo

		// Enviar comando
		error = comando(COMANDO_SONDEO, null, 0, data, 11, 1000);

		// Only positive codes are treated as failures here.
		if(error > 0){
			lastError = (short)error;
			if (LOGGER.isLoggable(Level.SEVERE))
				LOGGER.severe(new StringBuilder("Protocolo.sondeo() ERROR:").append(lastError).append("\r\n").toString());
			return null;	// null indica error
		}
		// Poner los datos en la estructura tSondeo
		r.estado = data[0];
		// Versions arrive as release, minor, major, and then the same order again for the bcm
		// part.
		r.ver_desarrollo = data[1];		// release version
		r.subvers = data[2];			// minor version
		r.vers = data[3];				// major version
		r.bcm_ver_desarrollo = data[4]; // bcm release version
		r.bcm_subvers = data[5];		// bcm minor version
		r.bcm_vers = data[6];			// bcm major version
		r.temperatura = data[7];
		r.temperaturaMax = data[8];
		r.temperatura_bcm = data[9];
		r.temperaturaMax_bcm = data[10];

		if (LOGGER.isLoggable(Level.FINE))
			LOGGER.fine(new StringBuilder("Estado: ").append(r.estado).append(" Temp: ").append(r.temperatura)
                  .append(" Temp max: ").append(r.temperaturaMax)
                  .append(" BCM Temp: ").append(r.temperatura_bcm)
                  .append(" BCM Temp max: ").append(r.temperaturaMax_bcm)
                  .append("\r\n --").toString());
		return r;
	}

    /**
     * Same as sondeo_calrotor but waits up to 20 s for the reply.
     */
    public tSondeoCalrotor sondeo_calrotor_long_time() {
        if (LOGGER.isLoggable(Level.FINE))
			LOGGER.fine("--\tsondeo_calrotor_long_time --");
        // Leer y descartar si ha quedado algo en el buffer de entrada
        this.clearDevice();

        int error;
        tSondeoCalrotor r = new tSondeoCalrotor();
        byte[] data = new byte[11]; // Array para respuesta del dispositivo

        // Enviar comando
        error = comando(COMANDO_SONDEO, null, 0, data, 11, 20000);

        if (error > 0) {
            lastError = (short) error;
            if (LOGGER.isLoggable(Level.SEVERE))
                LOGGER.severe(new StringBuilder("sondeo_calrotor_long_time ERROR:").append(lastError).append("\r\n").toString());
            return null;	// null indica error
        }
        // Poner los datos en la estructura tSondeo
        r.estado = data[0];
        r.ver_desarrollo = data[1];		// release version
        r.subvers = data[2];			// minor version
        r.vers = data[3];				// major version
        r.bcm_ver_desarrollo = data[4]; // bcm release version
        r.bcm_subvers = data[5];		// bcm minor version
        r.bcm_vers = data[6];			// bcm major version
        r.temperatura = data[7];
        r.temperaturaMax = data[8];
        r.temperatura_bcm = data[9];
        r.temperaturaMax_bcm = data[10];

        if (LOGGER.isLoggable(Level.FINE))
			LOGGER.fine(new StringBuilder("Estado: ").append(r.estado).append(" Temp: ").append(r.temperatura)
                  .append(" Temp max: ").append(r.temperaturaMax)
                  .append(" BCM Temp: ").append(r.temperatura_bcm)
                  .append(" BCM Temp max: ").append(r.temperaturaMax_bcm)
                  .append("\r\n --").toString());
        return r;
    }

	/**
	 * Lee la configuración del receptor y la almacena en la estructura Config
	 * @param config : configuración donde se guardan los datos leídos
	 * @return 0 si correcto, distinto de 0 si error
	 */
	public int readConfig(Config config){
		if (LOGGER.isLoggable(Level.FINE))
			LOGGER.fine("--\treadConfig  --");
        // Leer y descartar si ha quedado algo en el buffer de entrada
        this.clearDevice();
        int error;
		// The reply size comes from config, and the reply must hold at least that many data bytes.
		int length_resp=config.getDataSize();
		byte[] data = new byte[length_resp];

		// Enviar comando
		error = comando(COMANDO_LEE_CONFIG, null, 0, data, length_resp, 3000);

		if(error != 0){
			lastError=(short)error;
			if (LOGGER.isLoggable(Level.SEVERE))
				LOGGER.severe(new StringBuilder("readConfig ERROR:").append(lastError).append("\r\n").toString());
			return error;
		}

		config.setBytes(data);
		if (LOGGER.isLoggable(Level.FINE))
			LOGGER.fine("\r\n--");
		return 0;
	}

	/**
	 * Escribe la configuración del receptor
	 * @param config : configuración a escribir
	 * @return 0 si correcto, distinto de 0 si error
	 */
	public int writeConfig(Config config){
		if (LOGGER.isLoggable(Level.FINE))
			LOGGER.fine("--\twriteConfig  --");
        // Leer y descartar si ha quedado algo en el buffer de entrada
        this.clearDevice();
        int error;
		// Only getUserDataSize bytes of getBytes are sent.
		int len=config.getUserDataSize();

		// Enviar comando
		error = comando(COMANDO_ESC_CONFIG, config.getBytes(), len, null, 0, 3000);

		if(error != 0){
			lastError=(short)error;
			if (LOGGER.isLoggable(Level.SEVERE))
				LOGGER.severe(new StringBuilder("writeConfig() ERROR:").append(lastError).append("\r\n").toString());
			return error;
		}

		if (LOGGER.isLoggable(Level.FINE))
			LOGGER.fine("\r\n--");
		return 0;
	}

	public int ajusta(){
		if (LOGGER.isLoggable(Level.FINE))
			LOGGER.fine("--\tajusta  --");
        byte[] data = new byte[1];
		int error;
        // Leer y descartar si ha quedado algo en el buffer de entrada
        this.clearDevice();
		// Enviar comando
		error = comando(COMANDO_AJUSTA, null, 0, data, 1, 3000);
		if(error != 0){
			lastError=(short)error;
			if (LOGGER.isLoggable(Level.SEVERE))
				LOGGER.severe(new StringBuilder("ajusta() ERROR: ").append(lastError)
                  .append("\r\n").toString());
			return error;
		}
		// The device answers 1 when it accepts the adjustment. Any other value gives ERROR_AJUSTE,
		// which is not stored in lastError.
		if(data[0] != 1) {
			if (LOGGER.isLoggable(Level.SEVERE))
				LOGGER.severe("Ajuste no aceptado!");
			return ERROR_AJUSTE;
		}
		if (LOGGER.isLoggable(Level.FINE))
			LOGGER.fine("\r\n--");
		return 0;
	}
	

	/**
	 * Uses a 100 ms timeout and does not clear pending input first.
	 */
	public tSondeoAjuste sondeo_ajuste(byte tipo_trama){
		if (LOGGER.isLoggable(Level.FINE))
			LOGGER.fine("--\tsondeo_ajuste  --");
		int error;
		tSondeoAjuste r=new tSondeoAjuste();
		byte[] data = new byte[1];	// Array para test_mode (1)
		byte[] resp = new byte[4];	// Array para respuesta del receptor
		data[0]=tipo_trama;
		
		error = comando(COMANDO_SONDEO_AJUS, data, 1, resp, 4, 100);
		
		if(error > 0){
			lastError = (short)error;
			if (LOGGER.isLoggable(Level.SEVERE))
				LOGGER.severe(new StringBuilder("sondeo_ajuste() ERROR: ").append(lastError).append("\r\n").toString());
			return null;	// null indica error
		}
		
		r.estado=resp[0];
		r.tipo_trama=resp[1];
		r.num_filtro=resp[2];
		r.edo=resp[3];
		
		if (LOGGER.isLoggable(Level.FINE))
			LOGGER.fine("\r\n--");
		return r;
	}
	
	public tSondeoBusqueda sondeo_busqueda(){
		if (LOGGER.isLoggable(Level.FINE))
			LOGGER.fine("--\tsondeo_busqueda  --");
		int error;
		tSondeoBusqueda r=new tSondeoBusqueda();
		byte[] resp = new byte[4];	// Array para respuesta del receptor

		// Waits up to 20 s for the search status.
		error = comando(COMANDO_SONDEA_BUSQ, null, 0, resp, 4, 20000);
		
		if(error > 0){
			lastError = (short)error;
			if (LOGGER.isLoggable(Level.SEVERE))
				LOGGER.severe(new StringBuilder("sondeo_busqueda() ERROR: ").append(lastError)
                  .append("\r\n").toString());
			return null;	// null indica error
		}
		
		r.estado=resp[0];
		r.entrada=resp[1];
		r.canal=resp[2];
		r.locked=resp[3];
		
		if (LOGGER.isLoggable(Level.FINE))
			LOGGER.fine(new StringBuilder("sondea_busqueda() OK  Entrada: ").append(r.entrada)
                  .append(" canal: ").append(r.canal).append("\r\n --")
                  .toString());
		return r;
	}
	
	
	/**
	 * Sends the filter and value with no reply data expected.
	 */
	public int reajusta(byte filtro, byte value){
		if (LOGGER.isLoggable(Level.FINE))
			LOGGER.fine(new StringBuilder("--\treajusta filtro: ").append(filtro)
                  .append(" value: ").append(value).toString());
        byte[] data = new byte[2];
		int error;
		data[0]=filtro;
		data[1]=value;
		
		error = comando(COMANDO_REAJUSTA, data, 2, null, 0, 5000);
		if(error != 0){
			lastError=(short)error;
			if (LOGGER.isLoggable(Level.SEVERE))
				LOGGER.severe(new StringBuilder("reajusta() ERROR: ").append(lastError)
                  .append("\r\n").toString());
			return error;
		}
		if (LOGGER.isLoggable(Level.FINE))
			LOGGER.fine("\r\n--");
		return 0;
		
	}

    public tLock lock(String password) {
        try {
            if (LOGGER.isLoggable(Level.FINE))
                LOGGER.fine("--\tlock  --");
            tLock resp = new tLock();
            int error;
            // The password is parsed as a decimal integer and only its low 16 bits are sent, low
            // byte first. For example, "1234" gives 0x04D2 and sends D2 04. A non-numeric or null
            // password throws and ends in null.
            Integer pass = Integer.valueOf(password);
            byte[] data = new byte[2];
            data[0] = (byte) (pass & 0xff);
            data[1] = (byte) ((pass >> 8) & 0xff);

            // The same array serves as request and reply, so after success it holds estado and
            // resp.
            error = comando(COMANDO_PASSWORD, data, data.length, data, data.length, 500);

            if (error != 0) {
                lastError = (short) error;
                if (LOGGER.isLoggable(Level.SEVERE))
                    LOGGER.severe(new StringBuilder("lock() ERROR: ").append(lastError)
                            .append("\r\n").toString());
                return null;
            }

            resp.estado = data[0];
            resp.resp = data[1];

            if (LOGGER.isLoggable(Level.FINE))
                LOGGER.fine("\r\n--");

            return resp;
        } catch (Exception e) {
            if (LOGGER.isLoggable(Level.SEVERE))
                LOGGER.severe(new StringBuilder("Exception: ").append(e.getMessage()
                ).toString());

            return null;
        }
    }
	
	public int toBoot(){
		if (LOGGER.isLoggable(Level.FINE))
			LOGGER.fine("--\ttoBoot  --");

        byte[] data = new byte[1];
		int error;
		error = comando(COMANDO_BOOT, null, 0, data, 1, 1000);
		
		if(error != 0){
			lastError = (short)error;
			if (LOGGER.isLoggable(Level.SEVERE))
				LOGGER.severe(new StringBuilder("toBoot() ERROR: ").append(lastError)
                  .append("\r\n").toString());
			return error;
		}
        // On success this returns the device's status byte, not 0.
        return data[0];
	}
	
	public DataMon monitoriza(int canal){
		if (LOGGER.isLoggable(Level.FINE))
			LOGGER.fine(new StringBuilder("--\tMonitoriza ch ").append(canal).toString());
        byte[] data = new byte[1];
		int error;
        byte[] resp = new byte[15];
        DataMon dataMon = new DataMon();

		// Only the low 8 bits of canal are sent.
		data[0] = (byte) canal;
        error = comando(COMANDO_MONITORIZA, data, 1, resp, 15, 5000);

		if (error != 0) {
			lastError = (short) error;
			if (LOGGER.isLoggable(Level.SEVERE))
				LOGGER.severe(new StringBuilder("monitoriza() ERROR: ").append(lastError)
                  .append("\r\n").toString());
			return null;
		}
        // Recoge la información en la estructura
        dataMon.canal = resp[0];
        dataMon.locked = resp[1];
        dataMon.mod = resp[2];
        dataMon.dBuv = resp[3];
        dataMon.dBuV_dec = resp[4];
        dataMon.cnr = resp[5];
        dataMon.cnr_dec = resp[6];
        dataMon.cber_mant = resp[7];
        dataMon.cber_exp = resp[8];
        dataMon.ber_mant = resp[9];
        dataMon.ber_exp = resp[10];
        dataMon.per_mant = resp[11];
        dataMon.per_exp = resp[12];
        dataMon.fer_mant = resp[13];
        dataMon.fer_exp = resp[14];
        dataMon.error = 0;
		if (LOGGER.isLoggable(Level.FINE))
			LOGGER.fine(new StringBuilder("monitoriza respuesta ch:").append(data[0])
                  .append("  ch_resp: ").append(resp[0]).append("  Locked: ")
                  .append(resp[1]).append("\r\n--").toString());
        return dataMon;
	}

    public tAutosearch readAutoSearch() {
        if (LOGGER.isLoggable(Level.FINE))
            LOGGER.fine("--\treadAutosearch()  --");
        // Leer y descartar si ha quedado algo en el buffer de entrada
        this.clearDevice();

        int error;
        int time1 = 0;
        int time2 = 0;
        tAutosearch r = new tAutosearch();
        byte[] data = new byte[4]; // Array para respuesta del dispositivo
        // Enviar comando
        error = comando(COMANDO_LEE_AUTOSEARCH, null, 0, data, data.length, 1000);
        // Failures here are logged but not stored in lastError.
        if (error > 0) {
            if (LOGGER.isLoggable(Level.SEVERE))
                LOGGER.severe(new StringBuilder("readAutosearch() ERROR: ").append(error)
                      .append("\r\n").toString());
            return null;	// null indica error
        }
        // Poner los datos en la estructura tAutosearch
        r.estado = data[0];

        // time is rebuilt little-endian. For example, data[1]=0x2C and data[2]=0x01 give 300.
        // Values above 32767 come out negative in the short.
        time1 = data[1] & 0xff;
        time2 = (data[2] << 8) & 0xff00;
        r.time = (short) ((time2 | time1) & 0xffff);

        if (LOGGER.isLoggable(Level.FINE))
            LOGGER.fine(new StringBuilder("readAutosearch() time[0]: ").append(data[1])
                  .append("time[1]:").append(data[2])
                  .append("time:").append(r.time)
                  .append("\r\n--").toString());

        r.inputs = data[3];
        return r;
    }

    public int writeAutoSearch(byte autosearch_on, short autosearch_time, byte autosearch_inputs) {
        try {
            if (LOGGER.isLoggable(Level.FINE))
                LOGGER.fine("--\twriteAutosearch() --");
            byte[] data = new byte[4];
            byte[] resp = new byte[1]; // array para la respuesta del dispositivo
            data[0] = autosearch_on;
            // time is sent low byte first, matching readAutoSearch.
            data[1] = (byte) (autosearch_time & 0xff);
            data[2] = (byte) ((autosearch_time >> 8) & 0xff);
            data[3] = autosearch_inputs;

            // Enviar comando
            int error = comando(COMANDO_ESC_AUTOSEARCH, data, 4, resp, resp.length, 500);

            if (error != 0) {
                if (LOGGER.isLoggable(Level.SEVERE))
                    LOGGER.severe(new StringBuilder("writeAutosearch() ERROR: ").append(error)
                          .append("\r\n").toString());
                return error; // ErrorCode indica error
            }
            // The device answers 1 when it accepts the parameters. Any other value is reported as
            // ERROR_TRAMA.
            if (resp[0] != 1) {
                if (LOGGER.isLoggable(Level.SEVERE))
                    LOGGER.severe("writeAutosearch() ERROR PARÁMETROS \r\n");
                return ERROR_TRAMA;	 // indica error en parámetros
            }
            if (LOGGER.isLoggable(Level.FINE))
                LOGGER.fine("\r\n--");
            return 0;
        } catch (Exception e) {
            if (LOGGER.isLoggable(Level.SEVERE))
                LOGGER.severe(new StringBuilder("Exception: ").append(e.getMessage()).toString());
            return ERROR_TRAMA;
        }
    }

	public int reset(byte tipo){
		if (LOGGER.isLoggable(Level.FINE))
			LOGGER.fine("--\tresetTemp()  --");
        // Leer y descartar si ha quedado algo en el buffer de entrada
        this.clearDevice();
        int error;
		byte[] data = new byte[1];
		data[0] = tipo;
		// tipo is sent as the only data byte, with no reply data expected.
		error = comando(COMANDO_RESET, data, 1, null, 0, 500);
		if(error != 0){
			lastError = (short)error;
			if (LOGGER.isLoggable(Level.SEVERE))
				LOGGER.severe(new StringBuilder("resetTemp() ERROR: ").append(lastError).toString());
			return error;
		}
		if (LOGGER.isLoggable(Level.FINE))
			LOGGER.fine("\r\n--");
		return 0;
	}


	/**
	 * Envía comando al receptor y lee su respuesta.
	 *
	 * @param comando : Orden o comando a enviar al receptor
	 * @param dataIn : Información a enviar (normalmente la estructura de configuración)
	 * @param lengthIn : Longitud de la información
	 * @param dataOut : Respuesta del receptor
	 * @param lengthOut : Longitud de la respuesta
	 * @param timeout : timeout de espera para la respuesta del receptor
	 * @return  0 si ok, distinto de 0 si error
	 */

	public synchronized int comando(int comando, byte[] dataIn, int lengthIn, byte[] dataOut, int lengthOut, int timeout){
		// lastError is cleared on every call, so getLastError reflects only the latest exchange.
		// Callers store write and read failures themselves.
		lastError=0;
        int error;
		// Enviar el comando
		error = this.write(TRAMA_DIRECCION, TRAMA_REFERENCIA, comando, TRAMA_VPROTOCOLO, TRAMA_VCOMANDO, (int)trama_id, dataIn, lengthIn, timeout);
		// Comprobar si hay error al escribir
		if(error != 0){
			if (LOGGER.isLoggable(Level.SEVERE))
				LOGGER.severe("comando() WRITE ERROR");
			return error;
		}

		// Leer la respuesta
		byte[] trama=this.read(timeout);
		// Comprobar si hay error al leer
		if(trama == null){ 	// timeout=NULL
			if (LOGGER.isLoggable(Level.SEVERE))
				LOGGER.severe("comando() READ ERROR");
			return ERROR_PROT_READ;
		}
		if (LOGGER.isLoggable(Level.FINE))
			LOGGER.fine(new StringBuilder("read() (result OK) + trama:").append(byteArrayToHexString(trama)).toString());

		// Sino hubo error al leer analizar los datos leídos
		if(!checkCRC(trama)){			// Comprueba CRC
			lastError = ERROR_CRC;
			if (LOGGER.isLoggable(Level.SEVERE))
				LOGGER.severe("comando() ERROR CRC");
			return ERROR_CRC;
		}
		// Recoger los datos de versión, comando, etc
		ByteBuffer buf = ByteBuffer.wrap(trama);
		// Reference, command and id are little-endian on the wire, unlike the CRC.
		buf.order(ByteOrder.LITTLE_ENDIAN);

		trama_sync=buf.get();
		trama_long=(short)(0xff & buf.get());
		trama_dir=buf.get();
		trama_ref=buf.getShort();
		trama_com=buf.getShort();
		trama_vprot=buf.get();
		trama_vcom=buf.get();
		// En la versión 16 trae identificador
		if(trama_vcom>=16){
			trama_id=buf.getShort();
		}
		
		// Comprobar datos
		if(trama_long < (POS_DATOS + (trama_com == COMANDO_ERROR ? 2 : lengthOut)))	lastError = ERROR_TRAMA;		// Trama muy corta, puede haber habido error de comunicación
		if(trama_vprot != TRAMA_VPROTOCOLO)	lastError = ERROR_PROTOCOLO;	// Versión de protocolo errónea
		if(trama_vcom != TRAMA_VCOMANDO) lastError = ERROR_VERS_COMANDO;		// Versión de comando errónea
		// En caso de haber error salir
		if(lastError !=0 ){
			if (LOGGER.isLoggable(Level.SEVERE))
				LOGGER.severe(new StringBuilder("comando() ERROR: ").append(lastError).toString());
			return lastError;
		}

		// An error reply carries the device's own code as the first two data bytes, little-endian,
		// e.g. 03 00 gives ERROR_PROG_FW.
		if(trama_com != comando){	// Puede ser que el comando sea erróneo
			if(trama_com == COMANDO_ERROR)	{ // Es comando de error devolver el código de error
				lastError = buf.getShort();
				if (LOGGER.isLoggable(Level.SEVERE))
					LOGGER.severe(new StringBuilder("comando() COMANDO ERROR: ").append(lastError).toString());
			}
			else{
				lastError = ERROR_COMANDO;
				if (LOGGER.isLoggable(Level.SEVERE))
					LOGGER.severe(new StringBuilder("comando() ERROR DE COMANDO : ").append(byteArrayToHexString(trama)).toString());
			}
			return lastError;
		}

		// Con esto supongo que la trama es correcta, se copian los datos de la respuesta
		if(lengthOut > 0){
			try{
				// The length check already ensures the frame holds lengthOut data bytes after
				// POS_DATOS. This catch is therefore reached when dataOut is shorter than
				// lengthOut.
				System.arraycopy(trama, POS_DATOS, dataOut, 0, lengthOut);
			}catch (ArrayIndexOutOfBoundsException e) {
				if (LOGGER.isLoggable(Level.SEVERE))
					LOGGER.severe(new StringBuilder("comando() ArrayIndexOutOfBoundsException: ").append(e.getMessage()).toString());
				return ERROR_TRAMA;
			}
		}
		// Esto se ejecuta sino hay ningún error
		// Respuesta correcta, salir con 0 (ERROR_OK)
		return 0;
	}

	/**
	 * Envía comando al receptor
	 * 
	 * @param dir : dirección del dispositivo
	 * @param ref : referencia para identificar archivo de configuración
	 * @param comando : Orden o comando a enviar al receptor
	 * @param v_prot : Versión de protocolo
	 * @param v_com : Versión de comando
	 * @param id : Identificador del dispositivo
	 * @param data : Información a enviar 
	 * @param data_len : Longitud de la información
	 * @param timeout : timeout de espera para la respuesta del receptor
	 * @return 0 si ok, ERROR_PROT_WRITE o ERROR_IO si error
	 */
	private int write(int dir, int ref, int comando, int v_prot, int v_com, int id, byte[] data, int data_len, int timeout){
		// Proceso Crear Trama
		// 1) Almacenar en buffer el contenido de la trama (11 char + datos)
		// 2) Copiar datos en buffer (pos.datos=11)
		// 3) Escribir longitud en buffer (pos.longitud=1)
		// 4) Calcular CRC y añadirlo al final (msb primero)
		// 5) Añadir transparencia y enviar en paquetes de 64 bytes

		int indice=0;
		// The frame is built unescaped here, as 11 header bytes, then data, then 2 CRC bytes, and
		// is escaped afterwards.
		byte[] buffer = new byte[128];
		// 1) Almacenar en buffer el contenido de la trama
		buffer[POS_SYNC]=SYNC;	// Sincronismo (de inicio)
		buffer[POS_DIR]=(byte) dir;							// Dirección
		buffer[POS_REF_H]=(byte) (ref>>8&0xff);				// Referencia h
		buffer[POS_REF_L]=(byte) (ref&0xff);				// Referencia l
		buffer[POS_COM_L]=(byte) (comando&0xff); 	    	// Comando l
		buffer[POS_COM_H]=(byte) ((comando >> 8) & 0xff);	// Comando h
		buffer[POS_V_PROT]=(byte) v_prot;						// Versión protocolo
		buffer[POS_V_COM]=(byte) v_com;						// Versión de comando
		buffer[POS_ID_H]=(byte) (id >> 8 & 0xff);
		buffer[POS_ID_L]=(byte) (id&0xff);
		// Datos útiles
		if(data != null){
			for(int i=0; i<data_len ; i++){
				buffer[POS_DATOS+i]=data[i];
			}
		}
		// The length counts header plus data but not the CRC. With 2 data bytes it is 13, the CRC
		// sits at 13 and 14, and buffer_len is 15.
		buffer[POS_LONG]=(byte) (POS_DATOS+data_len&0xff);	// extensión total del paquete
		// CRCcalc
		int crc=Crc.crc16((Arrays.copyOfRange(buffer, 0, POS_DATOS+data_len)));
		indice=POS_DATOS+data_len;
		buffer[indice]= (byte) (crc>>8&0xff);
		indice++;
		buffer[indice]= (byte) (crc&0xff);
		indice++;

		int buffer_len=indice;
		int result=0;
		// The first byte of each 65-byte HID report is the report number, 0 here, followed by up
		// to 64 frame bytes.
		byte[] bufferUSB = new byte[65];
		byte[] bufferFinal = this.addTransparencia(buffer, buffer_len);

		try {

			bufferUSB[0] = 0;
			System.arraycopy(bufferFinal, 0, bufferUSB,1,Math.min(bufferFinal.length, 64));
			if (LOGGER.isLoggable(Level.FINE))
				LOGGER.fine(new StringBuilder("write() trama: ").append(byteArrayToHexString(bufferUSB)).toString());
			result=hidDevice.write(bufferUSB);
			if(result < 0){
				if (LOGGER.isLoggable(Level.SEVERE))
					LOGGER.severe(new StringBuilder("write() ERROR . Trama: ").append(byteArrayToHexString(bufferUSB)).toString());
				return ERROR_PROT_WRITE;
			}

			// An escaped frame longer than 64 bytes goes out as a second report after a 10 ms
			// pause.
			if(bufferFinal.length>64){
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
				}
				bufferUSB[0] = 0;
				System.arraycopy(bufferFinal, 64, bufferUSB,1,Math.min(bufferFinal.length-64, 64));
				if (LOGGER.isLoggable(Level.FINE))
					LOGGER.fine(new StringBuilder("write() trama 2:").append(byteArrayToHexString(bufferUSB)).toString());
				result=hidDevice.write(bufferUSB);
			}

		} catch (IOException e) {
			if (LOGGER.isLoggable(Level.SEVERE))
				LOGGER.severe(new StringBuilder("write() (IoException) + trama: ").append(byteArrayToHexString(bufferFinal)).toString());
			return ERROR_IO;
		} 

		if(result < 0){
			if (LOGGER.isLoggable(Level.SEVERE))
				LOGGER.severe(new StringBuilder("write() (result < 0) + trama: ").append(byteArrayToHexString(bufferFinal)).toString());
			return ERROR_PROT_WRITE;
		}

		return 0;
	}

	// Estados de la máquina de recepción de tramas
	enum tEstado {
		ESPERA_SYNC, ESPERA_LONG, ESPERA_DATOS,	PROCESA_TRANSPARENCIA, TRAMA_COMPLETA
	}

	/**
	 * Lee respuesta del receptor y crea array de bytes con la respuesta
	 * 
	 * @param timeout : timeout de espera para la respuesta del receptor
	 * @return  Array de bytes con la respuesta, longitud=longitud+2, o null si error o timeout
	 */
	private byte[] read(int timeout) {

		// Waits for one reply frame and returns it unescaped, from SYNC through the two CRC bytes.
		// It returns null on a failed read or when the deadline passes. Bytes before the first
		// SYNC are skipped.
		long timeIni=System.currentTimeMillis();			// Momento en ms actual
		long timeFin=timeIni+timeout;						// Momento en ms futuro límite
		boolean tramaOK=false;								// Control trama

		tEstado estado=tEstado.ESPERA_SYNC;	// Estado inicial de la máquina de estados del protocolo
		int indice=0;							// Índice del array de bytes con la respuesta
		int longitud=0;							// Longitud de la trama de datos
		int result=0;
		byte[] buffer_temp=new byte[64];		// Array para cada lectura del dispositivo
		byte[] buffer=new byte[192];			// Array de gran tamaño para copiar las respuestas parciales

		do{
			if(tramaOK){
				return Arrays.copyOf(buffer, longitud+2);		// SYNC + longitud + resto de la trama
			}

			// Each call may wait the whole timeout, and the deadline is only checked between
			// reads, so the total wait can exceed timeout.
			result=hidDevice.readTimeout(buffer_temp, timeout);

			// A read that returns 0 or less ends the wait at once with null. In effect, timeout is
			// the longest silence allowed between reports.
			if(result <= 0){
				if (LOGGER.isLoggable(Level.SEVERE))
					LOGGER.severe(new StringBuilder("read() ERROR. Connection.bulkTransfer result: ").append(String.valueOf(result)).toString());
				return null;
			}
			else if(result > 0){

				// Breaking out when the frame is complete drops any bytes left in the same 64-byte
				// report.
				for (byte b : buffer_temp)						// Procesar byte a byte
				{
					switch(estado){
					case ESPERA_SYNC:						// Esperando byte de sincronismo
						if(b==SYNC){						// ¿Es comienzo de trama?
							buffer[POS_SYNC]=b;				// Guardar primer byte de la trama
							estado=tEstado.ESPERA_LONG;		// Cambiar de estado
							indice++;						// Incrementar indice
						}
						break;

					case ESPERA_LONG:						// 2o. byte, longitud de la trama
						// The length byte is sent without transparency, so it is taken raw, even
						// if it equals 0xAA or 0xA0.
						buffer[POS_LONG]=b;					// Guardar 2o. byte
						estado=tEstado.ESPERA_DATOS;		// Cambiar de estado
						indice++;							// Incrementar índice
						longitud=b & 0xff;					// Longitud de los datos
						break;

					case ESPERA_DATOS:
						// 0xA0 is never stored itself. It only marks that the next byte must be
						// decoded.
						if(b ==-96)							// ¿Es el byte de control A0?(el byte en positivo es 160)
							estado=tEstado.PROCESA_TRANSPARENCIA;
						else{								// Añadir a la trama completa
							buffer[indice]=b;
							indice++;
						}
						break;

					case PROCESA_TRANSPARENCIA:
						// This undoes addTransparencia: A0 0A gives 0xAA and A0 00 gives 0xA0. Any
						// other byte after A0 is dropped along with the A0.
						if(b == 10)
						{
							buffer[indice] = (byte) -86;	// (-86 significa 170)
							indice++;			
						}
						else if (b == 0)
						{
							buffer[indice] = (byte) -96;
							indice++;												
						}
						// ELSE -> El byte no es el correcto.
						estado = tEstado.ESPERA_DATOS;		// Cambiar estado
						break;

					default:								// No debería llegar por aquí
						break;
					}
					// The length byte counts the 11 header bytes plus the data, as write sets it,
					// so longitud+2 also covers the two trailing CRC bytes. With 5 data bytes the
					// length is 16 and the frame is 18 bytes. A length of 0 completes right after
					// the length byte.
					if(indice ==longitud+2) {				// ¿Se ha leído toda la trama? +2 por SYNC y 'longitud'
						tramaOK=true;
						break;// Salir con la trama
					}
				}// for(byte b : buffer_temp)
			}//  else if(result > 0){
		}while(tramaOK || System.currentTimeMillis() <= timeFin);
		// Si se ha superado el timeout salir con error
		
		if (LOGGER.isLoggable(Level.SEVERE))
			LOGGER.severe("Protocolo.read() TIMEOUT");
		return null;
	}


    /**
     * Reads and discards at most one pending 64-byte report, so a stale reply is not taken as the
     * answer to the next command. This returns at once only when blocking is off.
     */
    private void  clearDevice(){
        byte[] buf=new byte[64];
        try{
			hidDevice.read(buf);
        }
        catch(IOException e){

        }

    }


	/**
	 * Escapes every byte from index 2 up to longitud: 0xA0 becomes A0 00 and 0xAA becomes A0 0A.
	 * This keeps 0xAA inside a frame from being taken as a new SYNC. The output grows by one byte
	 * per escaped byte.
	 */
	private byte[] addTransparencia(byte[] buffer, int longitud){

		int indice=0;
		byte[] buffer_temp=new byte[128];

		// SYNC and the length byte are copied unescaped, and read expects them that way.
		buffer_temp[indice]=buffer[indice];							// SYNC
		indice++;
		buffer_temp[indice]=buffer[indice];							// Longitud
		indice++;

		for(int i=2;i<longitud;i++){
			switch (buffer[i]){	

			case (byte) 0xA0:									// si es el byte de control A0 (significa -96)
				buffer_temp[indice]=(byte) 0xA0;		// añadir un byte de control A0
				indice++;				
				buffer_temp[indice]=(byte) 0x0;			// + un 0x00
				indice++;
				break;

			case SYNC:										// si es el byte de sincronismo AA (170)
				buffer_temp[indice]=(byte) 0xA0;		// añadir un byte de control A0
				indice++;				
				buffer_temp[indice]=(byte) 0x0A;			// + un 0x0A=10
				indice++;
				break;

			default:												// Cualquier otro byte
				buffer_temp[indice]=buffer[i];					// va en orden
				indice++;
			}
		}

		return Arrays.copyOf(buffer_temp, indice);		// trama con transparencia aplicada

	}


	////////////////////////////////////////////////////////////////
	// Métodos CRC
	////////////////////////////////////////////////////////////////
	/**
	 * Comprobar el crc de la trama leída.
	 * 
	 * Ya viene calculado, comprueba.
	 * @param trama
	 * @return boolean
	 */

	private boolean checkCRC(byte[] trama){
		// The frame is accepted only when crc16 over all of its bytes, the two CRC bytes included,
		// gives 0.
		int crc_result=Crc.crc16(trama);

		if(crc_result == 0){
			return true;
		}
		else
			return false;

	}

	/**
	 * Two lowercase hex digits per byte with no separator. For example, {0xAA, 0x05} gives "aa05",
	 * and an empty array gives "".
	 */
	public static String byteArrayToHexString(byte[] b) {
		int len = b.length;
		String data = new String();

		for (int i = 0; i < len; i++) {
			data += Integer.toHexString((b[i] >> 4) & 0x0f);
			data += Integer.toHexString(b[i] & 0x0f);
		}
		return data;
	}

}
