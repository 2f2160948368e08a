/*
 * Builds, sends and receives framed command exchanges with a board over a USB HID device, and
 * turns the replies into small result objects or integer error codes. Every public operation fills
 * a request payload and calls comando(), which writes one escaped, CRC-protected frame through
 * write() and then waits for a reply through read(). comando() then checks the reply's CRC, header
 * versions and length, and copies the payload out. The header fields of the last reply and
 * lastError are shared instance state that each exchange overwrites. Most operations first call
 * clearDevice() to drop one pending input report before sending.
 */
package avant6;

import ASuite.Crc;

import com.codeminders.hidapi.HIDDevice;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Its methods share one HIDDevice and the reply header fields below, and only comando() is
 * synchronized. Calls that read lastError or the trama_ fields right after an exchange can
 * therefore see values left by another thread's exchange.
 */
public class Protocolo {
    private static final Logger LOGGER = Logger.getLogger("ASuite");

    //POSICIONES DE LOS BYTES DEL PROTOCOLO
    private static final int POS_SYNC = 0;
    /**
     * Byte offsets inside an unescaped frame: sync, then length, address, reference (low, high),
     * command (low, high), protocol and command versions, id (low, high). The payload starts at
     * offset 11, and the two CRC bytes follow the payload.
     */
    private static final int POS_LONG = 1;
    private static final int POS_DIR = 2;
    private static final int POS_REF_L = 3;
    private static final int POS_REF_H = 4;
    private static final int POS_COM_L = 5;
    private static final int POS_COM_H = 6;
    private static final int POS_V_PROT = 7;
    private static final int POS_V_COM = 8;
    private static final int POS_ID_L = 9;
    private static final int POS_ID_H = 10;
    private static final int POS_DATOS = 11;

    //CODIGOS DE ERROR QUE DEVUELVE LA TARJETA
    private static final short ERROR_REFERENCIA = 1;
    /**
     * Codes reported by the board inside a 0x480 error reply. comando() also stores ERROR_CRC,
     * ERROR_TRAMA, ERROR_PROTOCOLO, ERROR_VERS_COMANDO and ERROR_COMANDO for faults it detects
     * itself.
     */
    private static final short ERROR_COMANDO = 2;
    private static final short ERROR_PROG_FW = 3;
    private static final short ERROR_PROG = 4;
    private static final short ERROR_CONFIG = 5;
    private static final short ERROR_PROTOCOLO = 7;
    private static final short ERROR_VERS_COMANDO = 8;
    private static final short ERROR_CRC = 9;
    private static final short ERROR_ID = 12;
    private static final short ERROR_TRAMA = 132;

    //ERRORES DE PROTOCOLO (SON PROPIOS AL PROGRAMA)
    public static final short OK = 0;
    /**
     * Codes produced by this class rather than the board. They start at 256, above every board
     * code listed here.
     */
    public static final short ERROR_PROT_WRITE = 256;
    public static final short ERROR_PROT_READ = 512;
    public static final short ERROR_PROT_TIMEOUT = 0x300;
    public static final short ERROR_AJUSTE = 0x400;
    public static final short ERROR_IO = 0x500;

    //TODOS LOS COMANDOS QUE SE PUEDEN EJECUTAR
    private final short COMANDO_SONDEO = 0x180;
    /**
     * Request command codes. A reply normally carries the same code, and the code 0x480 marks an
     * error reply.
     */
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
    private final short COMANDO_LEE_AUTOSEARCH = 0x1a82;
    private final short COMANDO_ESC_AUTOSEARCH = 0x1b82;


    //DATOS DE LA TRAMA
    private final byte TRAMA_DIRECCION = 0x01;      //DIRECCION DE LA TARJETA
    /**
     * Constant header values put into every request by comando().
     */
    private final byte TRAMA_VPROTOCOLO = 0x01;     //VERSION DE PROTOCOLO. Siempre 1
    private final byte TRAMA_VCOMANDO = 0x10;       //VERSION DE COMANDOS
    private final short TRAMA_REFERENCIA = 0x14CE;  //CODIGO DE LA TARJETA
    private final short TRAMA_ID = 0x01;

    /**
     * Put into non-blocking mode by the constructor, so clearDevice() does not wait for data.
     */
    private HIDDevice hidDevice;

    /**
     * Reset to 0 at the start of each comando() and set to the failing code. Callers reading it
     * see only the result of the most recent exchange.
     */
    private short lastError;
    private byte trama_sync = 0;
    private short trama_long = 0;
    private byte trama_dir = 0;
    private short trama_ref = 0;
    private short trama_com = 0;
    private byte trama_vprot = 0;
    private byte trama_vcom = 0;
    private short trama_id = 0;

    /**
     * Start-of-frame marker. addTransparencia() escapes it everywhere after the length byte, so in
     * an encoded frame it only appears at offset 0.
     */
    private static final byte SYNC = (byte) 0xAA;

    /**
     * A failure to switch off blocking is ignored. clearDevice() may then wait on a read instead
     * of returning at once.
     */
    Protocolo(HIDDevice usbDevice) {
        hidDevice = usbDevice;
        try {
            hidDevice.disableBlocking();
        } catch (IOException e) {
            // not fatal
        }
    }

    /**
     * Returns the code of the last failed exchange, or 0 after a success that reached the start of
     * comando().
     */
    public short getLastError() {
        return lastError;
    }
    /**
     * Reference and id come from the header of the last parsed reply, and both stay 0 until a
     * reply has been decoded.
     */
    public short getReferencia() {
        return trama_ref;
    }

    public short getId() {
        return trama_id;
    }

    /**
     * Result of sondeo(). The fields are filled straight from the five reply bytes, without any
     * scaling.
     */
    public class tSondeo {
        byte estado;
        byte version;
        byte subversion;
        byte temp;
        byte temp_max;
    }

    /**
     * Result of the 11-byte poll. The firmware and BCM versions are stored as separate bytes for
     * development, sub and main version.
     */
    public class tSondeoAvant6 {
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

    /**
     * Result of lock(): the two reply bytes, status first.
     */
    public class tLock {
        byte estado;
        byte resp;
    }

    /**
     * Result of sondeo_ajuste(): the four reply bytes, in reply order.
     */
    public class tSondeoAjuste {
        byte estado;
        byte tipo_trama;
        byte num_filtro;
        byte edo;
    }

    /**
     * Sends the poll command with no payload and expects 5 reply bytes within 1000 ms. Unlike the
     * 11-byte polls, it does not flush the input first.
     */
    public tSondeo sondeo() {
        if (LOGGER.isLoggable(Level.FINE)) LOGGER.fine("--\tsondeo\t--");

        tSondeo r = new tSondeo();
        byte[] data = new byte[5];

        int error = comando(COMANDO_SONDEO, null, 0, data, 5, 1000);

        if (error > 0) {
            lastError = (short) error;
            if (LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("Protocolo.sondeo() ERROR:" + lastError + "\r\n");
            return null;
        } else {
            // Reply layout: status, subversion, version, current temperature, maximum temperature.
            r.estado = data[0];
            r.subversion = data[1];
            r.version = data[2];
            r.temp = data[3];
            r.temp_max = data[4];
        }

        if (LOGGER.isLoggable(Level.FINE)) LOGGER.fine("Estado: " + r.estado + " Versión:" + r.version + "." + r.subversion + " Temp: " 
                + r.temp + " Temp max: " + r.temp_max + "\r\n --" );
        return r;
    }

    /**
     * Uses the same poll command code as sondeo() but expects an 11-byte payload. comando()
     * therefore rejects replies shorter than 11 + 11 = 22 bytes as ERROR_TRAMA.
     */
    public tSondeoAvant6 sondeo_avant6() {
        if (LOGGER.isLoggable(Level.FINE)) LOGGER.fine("--\tsondeo_calrotor  --");

        clearDevice();
        tSondeoAvant6 r = new tSondeoAvant6();
        byte[] data = new byte[11];

        int error = comando(COMANDO_SONDEO, null, 0, data, 11, 1000);

        if (error > 0) {
            lastError = (short) error;
            if (LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("Protocolo.sondeo() ERROR:" + lastError + "\r\n");
            return null;
        } else {
            // Reply layout: status, then development, sub and main version, then the same three
            // for the BCM, then the four temperatures.
            r.estado = data[0];
            r.ver_desarrollo = data[1];
            r.subvers = data[2];
            r.vers = data[3];
            r.bcm_ver_desarrollo = data[4];
            r.bcm_subvers = data[5];
            r.bcm_vers = data[6];
            r.temperatura = data[7];
            r.temperaturaMax = data[8];
            r.temperatura_bcm = data[9];
            r.temperaturaMax_bcm = data[10];
        }

        if (LOGGER.isLoggable(Level.FINE)) LOGGER.fine("Estado: " + r.estado + " Temp: " + r.temperatura
                + " Temp max: " + r.temperaturaMax + " BCM Temp: " + r.temperatura_bcm + " BCM Temp max: " + r.temperaturaMax_bcm + "\r\n --" );

        return r;
    }

    /**
     * Identical to sondeo_avant6() except for the 20000 ms timeout. That value bounds both the HID
     * read and the overall wait in read().
     */
    public tSondeoAvant6 sondeo_avant6_long_time() {
        if (LOGGER.isLoggable(Level.FINE)) LOGGER.fine("--\tsondeo_calrotor_long_time --");

        clearDevice();
        tSondeoAvant6 r = new tSondeoAvant6();
        byte[] data = new byte[11];

        int error = comando(COMANDO_SONDEO, null, 0, data, 11, 20000);

        if (error > 0) {
            lastError = (short) error;
            if (LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("sondeo_calrotor_long_time ERROR:" + lastError + "\r\n");
            return null;
        } else {
            r.estado = data[0];
            r.ver_desarrollo = data[1];
            r.subvers = data[2];
            r.vers = data[3];
            r.bcm_ver_desarrollo = data[4];
            r.bcm_subvers = data[5];
            r.bcm_vers = data[6];
            r.temperatura = data[7];
            r.temperaturaMax = data[8];
            r.temperatura_bcm = data[9];
            r.temperaturaMax_bcm = data[10];
        }

        if (LOGGER.isLoggable(Level.FINE)) LOGGER.fine("Estado: " + r.estado + " Temp: " + r.temperatura
                + " Temp max: " + r.temperaturaMax + " BCM Temp: " + r.temperatura_bcm + " BCM Temp max: " + r.temperaturaMax_bcm + "\r\n --" );

        return r;
    }

    /**
     * Reads the board configuration into config. The expected payload size comes from
     * config.getDataSize(), so a shorter reply fails with ERROR_TRAMA.
     */
    public int readConfig(Config config) {
        if (LOGGER.isLoggable(Level.FINE)) LOGGER.fine("--\treadConfig  --");
        clearDevice();
        int length_resp = config.getDataSize();
        byte[] data = new byte[length_resp];
        int error = comando(COMANDO_LEE_CONFIG, null, 0, data, length_resp, 3000);
        if (error != OK) {
            lastError = (short) error;
            if (LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("readConfig ERROR:" + lastError + "\r\n");
            return error;
        } else {
            // Only reached on success, so config keeps its previous content after any failed read.
            config.setBytes(data);
        }
        if (LOGGER.isLoggable(Level.FINE)) LOGGER.fine("\r\n--" );
        return OK;
    }
    /**
     * Sends the configuration with no reply payload expected.
     */
    public int writeConfig(Config config) {
        if (LOGGER.isLoggable(Level.FINE)) LOGGER.fine("--\twriteConfig  --");
        clearDevice();
        // Sends only the first getUserDataSize() bytes of config.getBytes(). That count must be no
        // more than the array's length, and it must fit the 128-byte frame built by write().
        int len = config.getUserDataSize();
        int error = comando(COMANDO_ESC_CONFIG, config.getBytes(), len, null, 0, 3000);
        if (error != OK) {
            lastError = (short) error;
            if (LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("writeConfig() ERROR:" + lastError + "\r\n");
            return error;
        }
        if (LOGGER.isLoggable(Level.FINE)) LOGGER.fine("\r\n--" );
        return OK;
    }

    /**
     * Starts an adjustment. The board's single reply byte decides acceptance.
     */
    public int ajusta() {
        if (LOGGER.isLoggable(Level.FINE)) LOGGER.fine("--\tajusta  --");
        byte[] data = new byte[1];
        clearDevice();

        int error = comando(COMANDO_AJUSTA, null, 0, data, 1, 3000);

        if (error != OK) {
            lastError = (short) error;
            if (LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("ajusta() ERROR: " + lastError + "\r\n");
            return error;
        } else {
            //DEVOLVEMOS OK si la tarjeta lo acepta, ERROR_AJUSTE si lo rechaza
            if (data[0] != 1) {
                // Any reply byte other than 1 is reported as ERROR_AJUSTE. lastError is not set in
                // this case, so it stays 0.
                if (LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("Ajuste no aceptado!" );
                return ERROR_AJUSTE;
            }
        }
        if (LOGGER.isLoggable(Level.FINE)) LOGGER.fine("\r\n--");
        return OK;
    }

    /**
     * Polls adjustment progress for the given frame type with a short 100 ms timeout, so a caller
     * is expected to poll it repeatedly.
     */
    public tSondeoAjuste sondeo_ajuste(byte tipo_trama) {
        if (LOGGER.isLoggable(Level.FINE)) LOGGER.fine("--\tsondeo_ajuste  --");
        tSondeoAjuste r = new tSondeoAjuste();
        byte[] data = new byte[1];

        data[0] = tipo_trama;

        byte[] resp = new byte[4];

        int error = comando(COMANDO_SONDEO_AJUS, data , 1, resp, 4, 100);
        if (error > 0) {
            lastError = (short) error;
            if (LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("sondeo_ajuste() ERROR: " + lastError + "\r\n");
            return null;
        } else {
            r.estado = resp[0];
            r.tipo_trama = resp[1];
            r.num_filtro = resp[2];
            r.edo = resp[3];
        }

        if (LOGGER.isLoggable(Level.FINE)) LOGGER.fine("\r\n--");
        return r;
    }

    /**
     * Sends a filter number and a value as a 2-byte payload, and expects no reply payload.
     */
    public int reajusta(byte filtro, byte value) {
        if (LOGGER.isLoggable(Level.FINE)) LOGGER.fine("--\treajusta filtro: " + filtro + " value: " + value);
        byte[] data = new byte[2];
        data[0] = filtro;
        data[1] = value;
        int error = comando(COMANDO_REAJUSTA, data , 2, null, 0, 5000);
        if (error != OK) {
            lastError = (short) error;
            if (LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("reajusta() ERROR: " + lastError + "\r\n");
            return error;
        }
        if (LOGGER.isLoggable(Level.FINE)) LOGGER.fine("\r\n--");
        return OK;
    }

    /**
     * Any exception in here, such as a password that is not a decimal integer, is logged and gives
     * null without setting lastError.
     */
    public Protocolo.tLock lock(String password) {
        try {
            if (LOGGER.isLoggable(Level.FINE)) LOGGER.fine("--\tlock  --");
            tLock resp = new tLock();
            Integer pass = Integer.valueOf(password);
            byte[] data = new byte[2];

            // Sends only the low 16 bits of the number, low byte first. For example, "4660"
            // (0x1234) is sent as 0x34, 0x12, and "70000" is sent the same way as 4464.
            data[0] = (byte) (pass & 0xFF);
            data[1] = (byte) ((pass >> 8) & 0xFF);

            // The same array serves as request and reply buffer. This works because write() has
            // encoded the request before the reply is copied in.
            int error = comando(COMANDO_PASSWORD, data , 2, data, 2, 500);
            if (error != OK) {
                lastError = (short) error;
                if (LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("lock() ERROR: " + lastError + "\r\n");
                return null;
            } else {
                resp.estado = data[0];
                resp.resp = data[1];
            }
            if (LOGGER.isLoggable(Level.FINE)) LOGGER.fine("\r\n--");
            return resp;
        } catch (Exception e) {
            if (LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("Exception: " + e.getMessage());
        }
        return null;
    }

    /**
     * On success it returns the board's single reply byte rather than OK. If the board answers 0,
     * the caller cannot tell that result from OK.
     */
    public int toBoot() {
        if (LOGGER.isLoggable(Level.FINE)) LOGGER.fine("--\ttoBoot  --");
        byte[] data = new byte[1];
        int error = comando(COMANDO_BOOT, null, 0, data, 1, 1000);
        if (error != OK) {
            lastError = (short) error;
            if (LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("toBoot() ERROR: " + lastError + "\r\n");
            return error;
        }
        return data[0];
    }

    /**
     * Sends one type byte and expects no reply payload, within 500 ms.
     */
    public int reset(byte tipo) {
        if (LOGGER.isLoggable(Level.FINE)) LOGGER.fine("--\tresetTemp()  --");
        clearDevice();
        byte[] data = new byte[1];
        data[0] = tipo;
        int error = comando(COMANDO_RESET, data, 1, null, 0, 500);
        if (error != OK) {
            lastError = (short) error;
            if (LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("resetTemp() ERROR: " + lastError );
            return error;
        }

        if (LOGGER.isLoggable(Level.FINE)) LOGGER.fine("\r\n--");
        return OK;
    }

    /**
     * Performs one request/reply exchange and returns OK or an error code. It fills dataOut with
     * exactly lengthOut payload bytes, and dataOut must hold at least that many. On failure,
     * dataOut is left untouched.
     */
    public synchronized int comando(int comando, byte[] dataIn, int lengthIn, byte[] dataOut, int lengthOut, int timeout) {
        lastError = 0;

        // The id sent is the one parsed from the previous reply, which is 0 before the first
        // decoded reply, not the TRAMA_ID constant.
        int error = write(TRAMA_DIRECCION, TRAMA_REFERENCIA, comando, TRAMA_VPROTOCOLO, TRAMA_VCOMANDO, trama_id, dataIn, lengthIn, timeout);
        if (error != 0) {
            if (LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("comando() WRITE ERROR");
            return error;
        }

        byte[] trama = read(timeout);
        if (trama == null) {
            if (LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("comando() READ ERROR");
            return ERROR_PROT_READ;
        }

        if (LOGGER.isLoggable(Level.FINE)) LOGGER.fine("read() (result OK) + trama:" + byteArrayToHexString(trama));

        // The reply is checked after unescaping. A corrupted frame stops here before any header
        // field is changed.
        if (!checkCRC(trama)) {
            lastError = ERROR_CRC;
            if (LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("comando() ERROR CRC");
            return ERROR_CRC;
        }
        // The reference, command and id fields are little-endian, matching the low-then-high byte
        // order that write() uses.
        ByteBuffer buf = ByteBuffer.wrap(trama);
        buf.order(ByteOrder.LITTLE_ENDIAN);

        trama_sync = buf.get();
        trama_long = (short) (0xff & buf.get());
        trama_dir = buf.get();
        trama_ref = buf.getShort();
        trama_com = buf.getShort();
        trama_vprot = buf.get();
        trama_vcom = buf.get();
        // Replies with a command version below 0x10 carry no id. For those replies, trama_id keeps
        // its previous value and the payload offset no longer matches POS_DATOS.
        if (trama_vcom >= 0x10) { //El ID solo viene a partir de VCOMANDOS = 0x10
            trama_id = buf.getShort();
        }
        // The length byte counts header plus payload without the CRC. An error reply needs only
        // its 2-byte code, while a normal reply needs lengthOut payload bytes; for example, with
        // lengthOut 4 it must be at least 15.
        if (trama_long < (POS_DATOS + (trama_com == COMANDO_ERROR ? 2 : lengthOut))) {
            lastError = ERROR_TRAMA;
        }
        // These checks run in sequence without returning, so when several fail, the last one's
        // code is the one reported.
        if (trama_vprot != TRAMA_VPROTOCOLO) {
            lastError = ERROR_PROTOCOLO;
        }
        if (trama_vcom != TRAMA_VCOMANDO) {
            lastError = ERROR_VERS_COMANDO;
        }
        if (lastError != OK) {
            if (LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("comando() ERROR: " + lastError);
            return lastError;
        }

        if (trama_com != comando) {
            // An error reply carries the board's error code as a little-endian short at the start
            // of the payload, such as 9 for a CRC error the board detected.
            if (trama_com == 0x480) { //ES UN ERROR
                lastError = buf.getShort();
                if (LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("comando() COMANDO ERROR: " + lastError);
                return lastError;
            } else {
                // Any other mismatching reply code is treated as a reply to a different request.
                lastError = ERROR_COMANDO; 
                if (LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("comando() ERROR DE COMANDO : " + byteArrayToHexString(trama));
                return lastError;
            }
        } else {
            if (lengthOut > 0) {
                try {
                    // The length check above already ensures the frame holds enough bytes. This
                    // catch covers a dataOut that is shorter than lengthOut.
                    System.arraycopy(trama, POS_DATOS, dataOut, 0, lengthOut);
                } catch (ArrayIndexOutOfBoundsException e) {
                    if (LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("comando() ArrayIndexOutOfBoundsException: " + e.getMessage()  );
                    return ERROR_TRAMA;
                }
            }
        }

        return OK;
    }
    /**
     * Builds the unescaped frame in a 128-byte buffer, escapes it, and sends it as one or two
     * 64-byte HID reports. The timeout parameter is not used here.
     */
    private int write(int address, int ref, int command, int v_prot, int v_com, int id, byte[] data, int data_len, int timeout) {
        int buffer_len = 0;
        int result = 0;
        // 65 bytes: a leading report-id byte of 0 followed by 64 bytes of frame data.
        byte[] bufferUSB = new byte[65];
        byte[] buffer = new byte[128];

        //SINC
        buffer[POS_SYNC] = SYNC;
        //DIRECCION PROTOCOLO
        buffer[POS_DIR] = (byte) address;
        //REFERENCIA (2 bytes)
        buffer[POS_REF_H] = (byte) ((ref >> 8) & 0xFF);
        // Multi-byte header fields are written low byte first, at the _L offset before the _H
        // offset.
        buffer[POS_REF_L] = (byte) (ref & 0xFF);
        //COMANDO (2 bytes)
        buffer[POS_COM_H] = (byte) ((command >> 8) & 0xFF);
        buffer[POS_COM_L] = (byte) (command & 0xFF);
        //VERSION DE PROTOCOLO
        buffer[POS_V_PROT] = (byte) v_prot;
        //VERSION DE COMANDO
        buffer[POS_V_COM] = (byte) v_com;
        //ID (2 bytes)
        buffer[POS_ID_H] = (byte) ((id >> 8) & 0xFF);
        buffer[POS_ID_L] = (byte) (id & 0xFF);

        //DATOS
        if (data != null) {
            // The payload begins at offset 11. For a 2-byte payload, the length byte becomes 13
            // and the CRC goes at offsets 13 and 14.
            for (int i = 0; i < data_len; i++) {
                buffer[POS_DATOS + i] = data[i];
            }
        }

        //LONGITUD (CABECERA + BYTES DATOS)
        buffer[POS_LONG] = (byte) ((POS_DATOS + data_len) & 0xFF);

        //CRC
        int crc = Crc.crc16(Arrays.copyOfRange(buffer, 0, POS_DATOS + data_len));
        // Unlike the header fields, the CRC is stored high byte first. checkCRC() relies on this
        // order when it expects a CRC of 0 over a whole frame.
        buffer[POS_DATOS + data_len] = (byte) ((crc >> 8) & 0xFF);
        buffer[POS_DATOS + data_len + 1] = (byte) (crc & 0xFF);

        //CALCULO LONGITUD TOTAL DEL BUFFER (CABECERA + DATOS + CRC)
        buffer_len = POS_DATOS + data_len + 2;

        //ADAPTAMOS BUFFER A TRANSPARENCIA
        byte[] bufferFinal = addTransparencia(buffer, buffer_len);

        //ESCRITURA SOBRE EL DISPOSITIVO
        try {
            // Report id 0. Frame data starts at index 1 of the report.
            bufferUSB[0] = (byte) 0x00;
            // The first report carries encoded bytes 0 to 63. Reports shorter than 64 bytes are
            // padded with the zeros of the fresh array.
            System.arraycopy(bufferFinal, 0, bufferUSB, 1, Math.min(bufferFinal.length, 64)); 
            if (LOGGER.isLoggable(Level.FINE)) LOGGER.fine("write() trama: " + byteArrayToHexString(bufferUSB) );
            
            // A negative result means the HID write failed, and the second report is then not
            // sent.
            result = hidDevice.write(bufferUSB);
            if (result < 0) { //ERROR WRITE
                if (LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("write() ERROR . Trama: " + byteArrayToHexString(bufferUSB));
                return ERROR_PROT_WRITE;
            }
            
            //Segundo envío si la trama tiene más de 64 bytes
            if (bufferFinal.length > 64) {
                //Pausa breve entre los dos envíos
                try {
                    // Short gap between the two reports. An interrupt during the wait is swallowed
                    // and the second report is sent anyway.
                    Thread.sleep(10);
                } catch (InterruptedException e) {}

                bufferUSB[0] = (byte) 0x00; 
                // The second report carries encoded bytes 64 onward, at most 64 more. The frame is
                // therefore limited to 128 encoded bytes.
                System.arraycopy(bufferFinal, 64, bufferUSB, 1, Math.min(bufferFinal.length - 64, 64));
                if (LOGGER.isLoggable(Level.FINE)) LOGGER.fine("write() trama 2:" + byteArrayToHexString(bufferUSB)  );
                result = hidDevice.write(bufferUSB);
            }
        }
        catch (IOException e) {
            if (LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("write() (IoException) + trama: " + byteArrayToHexString(bufferFinal) );
            return ERROR_IO;
        }
        
                
        // Checks the result of the second report when one was sent; otherwise it rechecks the
        // first result, which already passed.
        if (result < 0) { //ERROR WRITE
            if (LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("write() (result < 0) + trama: " + byteArrayToHexString(bufferFinal) );
            return ERROR_PROT_WRITE;
        }

        return OK;
    }

    /**
     * Collects HID reports until one whole frame has been unescaped, or until the timeout passes.
     * It returns the frame from sync to CRC, or null on a read error, a read that returns nothing,
     * or a timeout.
     */
    private byte[] read(int timeout) {
        // The deadline covers the whole frame. Each readTimeout() call may also wait up to the
        // full timeout.
        long timeIni = System.currentTimeMillis();
        long timeFin = timeIni + timeout;

        boolean tramaOK = false;
        // States: wait for the sync byte, take the raw length byte, copy data bytes, and resolve
        // the byte after an 0xA0 escape.
        tEstado estado = tEstado.ESPERA_SYNC;

        int indice = 0;
        int longitud = 0;
        int result = 0;
        // One HID report. The loop below scans all 64 bytes of it.
        byte[] buffer_temp = new byte[64];
        // Holds the unescaped frame. indice is its write position and counts sync and length, so
        // the frame is complete at length + 2.
        byte[] buffer = new byte[192];

        do {
            // Set when the previous report completed the frame. The copy has length + 2 bytes:
            // header and payload plus two CRC bytes.
            if (tramaOK) {
                return Arrays.copyOf(buffer, longitud + 2); //SINC + LONG -> DATOS -> CRC
            }

            // A result of 0 means nothing arrived in time, and it is reported as a failure
            // straight away rather than by looping again.
            result = hidDevice.readTimeout(buffer_temp, timeout);

            if (result <= 0) {
                if (LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("read() ERROR. Connection.bulkTransfer result: " + String.valueOf(result));
                return null;
            }

            if (result > 0) {
                // Bytes before the first sync are skipped. The state and indice carry over between
                // reports, so one frame can span several reports.
                for (byte b : buffer_temp) {
                    switch (estado) {
                        case ESPERA_SYNC:
                            // The sync byte is matched only while waiting for it. After that, 0xAA
                            // can only appear in escaped form.
                            if (b == SYNC) {
                                buffer[POS_SYNC] = b;
                                estado = tEstado.ESPERA_LONG;
                                indice++;
                            }
                            break;
                        // The length byte is taken raw, since write() does not escape it. For
                        // example, 0x0D means 13 header and payload bytes, so the frame ends after
                        // 15 bytes.
                        case ESPERA_LONG:
                            buffer[POS_LONG] = b;
                            estado = tEstado.ESPERA_DATOS;
                            indice++;
                            longitud = b & 0xff;
                            break;
                        case ESPERA_DATOS:
                            // 0xA0 starts an escape pair. It is not stored; the next byte decides
                            // what value is stored.
                            if (b == (byte)0xA0) {      // 0xA0
                                estado = tEstado.PROCESA_TRANSPARENCIA;
                            } else {
                                buffer[indice++] = b;
                            }
                            break;
                        case PROCESA_TRANSPARENCIA:
                            // Reverses addTransparencia(): A0 0A stores 0xAA and A0 00 stores
                            // 0xA0. Any other second byte stores nothing, and decoding resumes
                            // after it.
                            if (b == 0xA) {
                                buffer[indice++] = (byte)0xAA;
                            } else if (b == 0x0) {
                                buffer[indice++] = (byte)0xA0;
                            }
                            estado = tEstado.ESPERA_DATOS;
                            break;
                        default:
                            break;
                    }
                    // Only the remaining bytes of the current report are skipped once the frame is
                    // complete.
                    if (indice == longitud + 2) {
                        tramaOK = true;
                        break;
                    }
                }
            }
        } while (tramaOK || System.currentTimeMillis() <= timeFin);

        if (LOGGER.isLoggable(Level.SEVERE)) LOGGER.severe("Protocolo.read() TIMEOUT" );
        return null;
    }
    /**
     * Discards at most one pending input report, so an earlier late reply is not taken as the
     * answer to the next request. In non-blocking mode this returns at once when nothing is
     * queued.
     */
    private void clearDevice() {
        byte[] buf = new byte[64];
        try {
            // The content read is ignored, and an I/O error is also ignored.
            hidDevice.read(buf);
        }
        catch (IOException e) {}
    }

    /**
     * Escapes a frame for sending. Sync and length pass unchanged, and every later 0xA0 or 0xAA
     * becomes a two-byte pair. For example, header byte 0xAA becomes A0 0A, so the frame grows by
     * one byte.
     */
    private byte[] addTransparencia(byte[] buffer, int longitud) {
        int indice = 0;
        // The output can be longer than the input, at most two bytes per input byte after the
        // first two. It must stay within 128 bytes.
        byte[] buffer_temp = new byte[128];
        
        buffer_temp[0] = buffer[0];
        buffer_temp[1] = buffer[1];
        indice = 2;
        
        //TRANSPARENCIA
        for (int i = 2; i < longitud; i++) {
            // Covers header, payload and CRC from offset 2 on.
            switch(buffer[i]) {
                case (byte)0xA0:      //0xA0
                    buffer_temp[indice] = (byte)0xA0;
                    buffer_temp[indice + 1] = (byte)0x00;
                    indice += 2;
                    break;
                case (byte)0xAA:      //0xAA
                    buffer_temp[indice] = (byte)0xA0;
                    buffer_temp[indice + 1] = (byte)0x0A;
                    indice += 2;
                    break;
                default:
                    buffer_temp[indice] = buffer[i];
                    indice++;
                    break;
            }
        }
        // Trimmed to the encoded length, which write() uses to decide whether one or two reports
        // are needed.
        return Arrays.copyOf(buffer_temp, indice);
    }
    //FUNCION QUE COMPRUEBA EL CRC DE LA TRAMA.
    private boolean checkCRC(byte[] trama) {
        // The frame includes its own CRC in high-then-low order. For such a frame the CRC over all
        // bytes comes out 0, so a single call checks it.
        if (Crc.crc16(trama) == 0) return true;             //SI EL CRC ES CORRECTO, EL RESULTADO ES 0.
        return false;
    }


    /**
     * Reading states used by read(). TRAMA_COMPLETA is never assigned there; completion is tracked
     * with the tramaOK flag instead.
     */
    enum tEstado {
        ESPERA_SYNC,
        ESPERA_LONG,
        ESPERA_DATOS,
        PROCESA_TRANSPARENCIA,
        TRAMA_COMPLETA
    }

    /**
     * Two lowercase hex digits per byte, without separators, for logging. For example, {0xAA,
     * 0x05} gives "aa05".
     */
    public static String byteArrayToHexString(byte[] b){
        int len = b.length;
        String data = new String();
    
        for(int i=0; i<len; i++) {
            // Masking each nibble avoids sign extension of negative bytes. 0xAA >> 4 is -6 as an
            // int, and & 0xf turns it into 10, which prints as "a".
            data += Integer.toHexString((b[i] >> 4) & 0xf);
            data += Integer.toHexString(b[i] & 0xf);
        }
        return data;
    }
}
