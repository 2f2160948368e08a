/*
 * Drives a framed request/response protocol over a USB HID device. Each public command method
 * packs its arguments into a byte array and calls comando(). comando() builds and sends the frame
 * through write(), waits for the answer through read(), checks the CRC and header, and copies the
 * reply payload back. write() lays out sync, length, address, reference, command, versions, ID,
 * data and a CRC16, escapes 0xAA and 0xA0 with addTransparencia() and sends the result in 64-byte
 * HID reports, while read() runs a state machine that undoes the escaping. The header fields of
 * the last CRC-valid reply and lastError are shared state, and comando() is synchronized so that
 * one exchange completes before the next starts.
 */
package avant9;

import com.codeminders.hidapi.HIDDevice;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class Protocolo {
    
    private final static String LOGTAG = "AVANT9";
    
    /**
     * States of the receive state machine in read(): wait for the 0xAA sync byte, take the length
     * byte, collect payload bytes, and decode the byte that follows an 0xA0 escape.
     */
    enum tEstado {
        ESPERA_SYNC,
        ESPERA_LONG,
        ESPERA_DATOS,
        PROCESA_TRANSPARENCIA,
        TRAMA_COMPLETA
    };
    
    // POSICION BYTES TRAMA
    private final static int POS_SYNC = 0;
    private final static int POS_LONG = 1;
    private final static int POS_DIR = 2;
    private final static int POS_REF_L = 3;
    private final static int POS_REF_H = 4;
    private final static int POS_COM_L = 5;
    private final static int POS_COM_H = 6;
    private final static int POS_V_PROT = 7;
    private final static int POS_V_COM = 8;
    private final static int POS_ID_L = 9;
    private final static int POS_ID_H = 10;
    private final static int POS_DATOS = 11;
    
    // COMANDOS
    private final short COMANDO_SONDEO = (short) 0x0180;
    private final short COMANDO_LEE_CONFIG = (short) 0x0280;
    private final short COMANDO_ESC_CONFIG = (short) 0x0380;
    private final short COMANDO_ERROR = (short) 0x0480;
    private final short COMANDO_BOOT = (short) 0x0880;
    private final short COMANDO_RESET = (short) 0x1880;
    private final short COMANDO_AJUSTA       =  0x1182;
    private final short COMANDO_SONDEO_AJUS  =  0x1282; 
    private final short COMANDO_REAJUSTA     =  0x1382; 
    private final short COMANDO_SONDEO_REAJ  =  0x1482;
    private final short COMANDO_BUSQUEDA     =  0x1582;
    private final short COMANDO_SONDEA_BUSQ  =  0x1682;
    private final short COMANDO_MONITORIZA   =  0x1782;
    private final short COMANDO_PASSWORD     =  0x1882;
    
    //VARIABLES DE LA TRAMA
    private final byte TRAMA_DIRECCION = (byte) 0x01;
    private final byte TRAMA_VPROTOCOLO = (byte) 0x01;
    private final byte TRAMA_VCOMANDO = (byte) 0x10;
    private final short TRAMA_REFERENCIA = 0x14C8;
    private final short TRAMA_ID = (short) 0x001F;
    
    
    //ERRORES
    private static final short ERROR_REFERENCIA         = 0x01;
    private static final short ERROR_COMANDO            = 0x02;
    private static final short ERROR_PROG_FW            = 0x03;
    private static final short ERROR_PROG               = 0x04;
    private static final short ERROR_CONFIG             = 0x05;
    private static final short ERROR_PROTOCOLO          = 0x07;
    private static final short ERROR_VERS_COMANDO       = 0x08;
    private static final short ERROR_CRC                = 0x09;
    private static final short ERROR_ID                 = 0x0C;
    private static final short ERROR_TRAMA              = 0x84;
    
    /**
     * Results produced locally by this class; they start at 0x0100, so they do not collide with
     * the one-byte reply error codes above.
     */
    public static final short OK = 0x00;
    public static final short ERROR_PROT_WRITE = 0x0100;
    public static final short ERROR_PROT_READ = 0x0200;
    public static final short ERROR_PROT_TIMEOUT = 0x0300;
    public static final short ERROR_AJUSTE = 0x0400;
    public static final short ERROR_IO = 0x0500;
    

    /**
     * Frame start marker; addTransparencia() escapes it from offset 2 onward, so it does not occur
     * after the length byte.
     */
    private static final byte SYNC = (byte)0xAA;
    
    
    // VARIABLES DE TRABAJO
    
    private HIDDevice hidDevice;
    /**
     * Code of the last failure; comando() resets it to 0 at the start of each exchange, and the
     * command methods set it when comando() fails.
     */
    private short lastError;
    
    /**
     * Header fields of the last reply that passed the CRC check, filled by comando(). trama_id is
     * also sent as the ID of every following request, starting at 0.
     */
    private byte trama_sync = 0x00;
    private byte trama_long = 0x00;
    private byte trama_dir = 0x00;
    private short trama_ref = 0x0000;
    private short trama_com = 0x0000;
    private byte trama_vprot = 0x00;
    private byte trama_vcom = 0x00;
    private short trama_id = 0x0000;
         
    /**
     * Switches the device to non-blocking mode so that clearDevice() can read without waiting; a
     * failure is only printed and construction continues.
     */
    Protocolo(HIDDevice usbDevice) {
        hidDevice = usbDevice;
        try {
            hidDevice.disableBlocking();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public short getLastError(){
        return lastError;
    }
    
    
    /**
     * Both getters return values parsed by comando() from the last reply whose CRC checked out.
     */
    public short getReferencia(){
        return trama_ref; //REFERENCIA de la trama recibida con OK
    }
    public short getId(){
        return trama_id; //ID de la trama recibida con OK
    }
    
    
    
    
    
    /****************************************************************************************
     * SONDEO
     * 
     * @return 
     */
    
    public class tSondeo {
        byte estado;
        byte version;
        byte subversion;
        byte temp;
        byte temp_max;
    }
    
    /**
     * Sends the status poll with no data and a 1000 ms timeout, then maps the five reply bytes;
     * subversion arrives before version. Returns null and records lastError when comando() reports
     * a positive code.
     */
    public tSondeo sondeo() {
        
        tSondeo r = new tSondeo();
        int error;
        byte[] data = new byte[5];
        
        error = comando(COMANDO_SONDEO, null, 0, data, 5, 1000);
        if(error>0){
            lastError = (short) error;
            return null;
        }
        else{
            r.estado = data[0];
            r.subversion = data[1];
            r.version = data[2];
            r.temp = data[3];
            r.temp_max = data[4];
            return r;
        }
        
    }
    
    
    
    /****************************************************************************************
     * LECTURA CONFIG
     * 
     * @return 
     */
    
    public int readConfig(Config config) {

        int length_resp;
        int error;
        
        // Discards any report already waiting, so that the reply read next belongs to this
        // request.
        clearDevice();
       
        // The expected payload length comes from Config; comando() rejects a reply whose length
        // byte is smaller than 11 plus this size.
        length_resp = Config.getDataSize();
        
        byte[] data = new byte[length_resp];
        
        error = comando(COMANDO_LEE_CONFIG, null, 0, data, length_resp, 500);
        if(error != 0){
            lastError = (short) error; 
            Log.d(LOGTAG,"Protocolo.readConfig() ERROR");
            return error;
        }
        else{
            // Config parses the raw payload; on error config is left untouched.
            config.setBytes(data);
            return 0;
        }
        
    }
    
    
    /****************************************************************************************
     * ESCRITURA CONFIG
     * 
     * @return 
     */
    
    public int writeConfig(Config config){
    
        int error;
        int len;
        
        clearDevice();
        
        // Only getUserDataSize() bytes from the start of config.getBytes() are sent, and the reply
        // is expected to carry no payload.
        len = Config.getUserDataSize();
        
        error = comando(COMANDO_ESC_CONFIG, config.getBytes(), len, null, 0, 500);
        if(error != 0){
            lastError = (short) error; 
            return error;
        }
        else{
            return 0;
        }
    }
    
    
    
    /****************************************************************************************
     * AJUSTA
     * 
     * @return 
     */
    
    
    /**
     * Forza modo Ajuste
     * 
     * @return 
     */
    
    public int ajusta(){
        byte[] data = new byte[1];
        
        clearDevice();
        
        int error = comando(COMANDO_AJUSTA, null, 0, data, 1, 500);
        if(error != 0){
            lastError = (short) error;
            return error;
        }
        else{
            if(data[0]!=1)  return ERROR_AJUSTE;
            return 0;
        }
    }
    
    /**
     * Obtiene datos del ajuste
     * 
     * @param tipo_trama
     * @return 
     */
    
    public class tSondeoAjuste{
        byte estado;
        byte tipo_trama;
        byte num_filtro;
        byte edo;
    }
    
    /**
     * Sends tipo_trama as the only payload byte with a short 100 ms timeout and maps the four
     * reply bytes in order. Null means comando() reported a positive code, which is held in
     * lastError.
     */
    public tSondeoAjuste sondeo_ajuste(byte tipo_trama){
        tSondeoAjuste r = new tSondeoAjuste();
        int error;
        byte[] data = new byte[1];
        byte[] resp = new byte[4];
        
        data[0] = tipo_trama;
        
        error = comando(COMANDO_SONDEO_AJUS, data, 1, resp, 4, 100);
        if(error>0){
            lastError = (short) error;
            return null;
        }
        else{
            r.estado = resp[0];
            r.tipo_trama = resp[1];
            r.num_filtro = resp[2];
            r.edo = resp[3];
            return r;
        }
        
    }
    
     /**
     * Obtiene datos de la busqueda
     * 
     * @return 
     */
    
    public class tSondeoBusqueda{
        byte estado;
        byte entrada;
        byte canal;
        byte locked;
    }
    
    /**
     * Polls the search progress with no request data and maps the four reply bytes; returns null
     * on a positive error code.
     */
    public tSondeoBusqueda sondeo_busqueda(){
        
        tSondeoBusqueda r = new tSondeoBusqueda();
        int error;
        byte[] resp = new byte[4];
        
        error = comando(COMANDO_SONDEA_BUSQ, null, 0, resp, 4, 500);
        if(error>0){
            lastError = (short) error;
            return null;
        }
        else{
            r.estado = resp[0];
            r.entrada = resp[1];
            r.canal = resp[2];
            r.locked = resp[3];
            return r;
        }
    }
    
    
     /**
     * Ajusta nivel filtro
     * 
     * @param filtro
     * @param value
     * @return 
     */
        
    public int reajusta(byte filtro, byte value){
    
        byte[] data = new byte[2];
        
        data[0] = filtro;
        data[1] = value;
        
        int error = comando(COMANDO_REAJUSTA, data, 2, null, 0, 5000);
        if(error != 0){
            lastError = (short) error;
            return error;
        }
        else{
            return 0;
        }
   
    }
    
    
    /**
     * Bloquea y desbloquea
     * 
     * @param password
     * @return 
     */
    
    public class tLock{
        byte estado;
        byte resp;
    }
    
    public tLock lock(String password){
    
        tLock resp = new tLock();
        Integer pass;
        
        // The password text is parsed as a decimal integer, so non-numeric text throws
        // NumberFormatException before anything is sent.
        pass = Integer.valueOf(password);
        
        byte[] data = new byte[2];
        // Only the low 16 bits are sent, low byte first: "1234" is 0x04D2, sent as 0xD2, 0x04.
        data[0] = (byte) ( pass & 0x00FF);
        data[1] = (byte) ( ( pass >> 8 ) & 0x00FF );
        
        // The same array receives the two reply bytes, overwriting the request.
        int error = comando(COMANDO_PASSWORD, data, 2, data, 2,500);
        if(error != 0){
            lastError = (short) error;
            return null;
        }
        else{
            resp.estado = data[0];
            resp.resp = data[1];
            return resp;
        }
        
    
    }
    
    
    
    /****************************************************************************************
     * BOOT
     * 
     * @return 
     */
    
    /**
     * TráMA BOOT
     * 
     * @return 
     */
    
    public int toBoot(){
    
        Log.d(LOGTAG,"Protocolo.toBoot()");
        
        byte[] data = new byte[1];
        
        int error = comando(COMANDO_BOOT, null, 0, data, 1, 1000);
        if(error != 0){
            lastError = (short) error;
            return error;
        }
        else{
            Log.d(LOGTAG,"Protocolo.toBoot() OK");
            return data[0];
        }
        
        
    }
    
    
    
    
    /****************************************************************************************
     * MONITORIZA
     * 
     * @param num de byte del canal a monitorizar
     * @return Datos del canal monitorizado
     */
    
    public DataMon monitoriza(int canal) {
        byte[] data = new byte[1];
        byte[] resp = new byte[4];
        DataMon dataMon = new DataMon();

        data[0] = (byte) canal;

        int error = comando(COMANDO_MONITORIZA, data, 1, resp, 4, 5000);
        if (error != 0) {
            lastError = (short) error;
            return null;
        } else {
            dataMon.canal = resp[0];
            dataMon.locked = resp[1];
            dataMon.dBuv = resp[2];
            dataMon.snr = resp[3];
            dataMon.error = 0;
            return dataMon;
        }

    }
    
    
    
    
    
    /****************************************************************************************
     * RESET
     * 
     * @return 
     */
    
     public int reset(byte tipo){
        // Flushes pending input, then sends the reset type byte and expects no payload.
        clearDevice();
        
       byte[] data = new byte[1];
       
       data[0] = tipo;
       
        int error = comando(COMANDO_RESET, data, 1, null, 0, 500);
        if(error != 0){
            lastError = (short) error;
            return error;
        }
        else{
            return 0;
        }
        
        
    }
    
    

    
    
    
    /**
     * COMANDO 
     * 
     * @param comando
     * @param dataIn
     * @param lengthIn
     * @param dataOut
     * @param lengthOut
     * @param timeout
     * @return 
     */
    
    
    public synchronized  int comando(int comando,  byte[] dataIn, int lengthIn, byte[] dataOut, int lengthOut, int timeout){
        
        byte[] trama;
        int error;
        
        // Cleared first so that the header checks below can tell whether any of them failed.
        lastError = 0;
        
        // trama_id echoes the ID taken from the previous valid reply (0 before the first one).
        error = write(TRAMA_DIRECCION, TRAMA_REFERENCIA, comando, TRAMA_VPROTOCOLO, TRAMA_VCOMANDO, trama_id, dataIn, lengthIn, timeout);
        
        if(error != 0) return error;
        
        // The same timeout bounds each report read and the overall wait for the frame.
        trama = read(timeout);
        
        if(trama == null) return ERROR_PROT_READ;
        
        // A valid frame, with its CRC bytes included, must give a CRC16 of 0.
        if( !checkCRC(trama) ){
            lastError = ERROR_CRC;
            return ERROR_CRC;
        }else{
        
            // Multi-byte header fields are little-endian, matching how write() stores reference,
            // command and ID.
            ByteBuffer buf = ByteBuffer.wrap(trama);
            buf.order(ByteOrder.LITTLE_ENDIAN);

            trama_sync = buf.get(); //lo primero sera siempre el sync
            trama_long = buf.get();
            trama_dir = buf.get();
            trama_ref = buf.getShort();
            trama_com = buf.getShort();
            trama_vprot = buf.get();
            trama_vcom = buf.get();

            // Only command version 0x10 or higher carries the ID field; otherwise trama_id keeps
            // its previous value.
            if(trama_vcom >= 0x10){  //si version comando es >= 0x10 se lee el id
                trama_id = buf.getShort();
            }

            // The length byte counts header plus payload without the CRC, so it must be at least
            // 11 plus the expected payload, or 11 plus 2 for an error reply carrying its code.
            // Example: sondeo expects 5 bytes, so a length below 16 gives ERROR_TRAMA.
            if( trama_long < (POS_DATOS + (trama_com == COMANDO_ERROR ? 2 : lengthOut)) ) lastError = ERROR_TRAMA;
            
            if( trama_vprot != TRAMA_VPROTOCOLO ) lastError = Protocolo.ERROR_PROTOCOLO;
            
            if( trama_vcom  != TRAMA_VCOMANDO ) lastError = Protocolo.ERROR_VERS_COMANDO;
        
            if(lastError != 0 ) return lastError;
            
            // A reply to another command is either an error reply, whose first two payload bytes
            // (little-endian) become the result, or a mismatch that gives ERROR_COMANDO.
            if(trama_com != comando){
                if(trama_com == COMANDO_ERROR){
                    lastError = buf.getShort();
                    return lastError;
                }
                else{
                    lastError = Protocolo.ERROR_COMANDO;
                    return lastError;
                }
            }
            else{
                if(lengthOut>0)
                {
                    try{
                        // Copies lengthOut payload bytes starting at offset 11; a reply array too
                        // short for that is reported as ERROR_TRAMA.
                        System.arraycopy(trama, Protocolo.POS_DATOS, dataOut, 0, lengthOut);
                    } 
                    catch (ArrayIndexOutOfBoundsException e){
                        return Protocolo.ERROR_TRAMA; 
                    }
                }

                return 0;    
            }
        }
    }
    
    
    /**
     * ESCRIBE LA TRAMA EN EL DISPOSITIVO
     * 
     * @param address
     * @param ref
     * @param command
     * @param v_prot
     * @param v_com
     * @param id
     * @param data
     * @param data_len
     * @param timeout
     * @return 
     */
    
    private int write(int address, int ref, int command, int v_prot, int v_com, int id, byte[] data, int data_len, int timeout) {
       
        int buffer_len = 0;
        int i = 0;
        int result = 0;
        
        byte[] bufferUSB = new byte[65];
        byte[] buffer = new byte[128];
       
        int crc;
                
        buffer[POS_SYNC] = SYNC; //SYNC
        buffer[POS_DIR] = (byte)address;
        buffer[POS_REF_H] = (byte)((ref >> 8)& 0xFF);    
        buffer[POS_REF_L] = (byte)ref;
        buffer[POS_COM_H] = (byte)((command >> 8)& 0xFF);    
        buffer[POS_COM_L] = (byte)command;
        buffer[POS_V_PROT] = (byte)v_prot;
        buffer[POS_V_COM] = (byte)v_com;
        buffer[POS_ID_H] = (byte)((id >> 8)& 0xFF);  
        buffer[POS_ID_L] = (byte)id;
        
        // With null data nothing is copied, but data_len still counts toward the length and the
        // CRC, so callers pass 0 in that case.
        if(data != null)
        {
            for(i=0;i<data_len;i++){
                buffer[POS_DATOS+i] = data[i];
            }
        }
        
        // The length covers header plus data but not the CRC: a request with no data has length
        // 11.
        buffer[POS_LONG] = (byte)((POS_DATOS + data_len ) & 0x00FF); //byte menos significativo del tamaño (solo hay tamaños de 255 bytes)
   
        
        // CRC16 over offsets 0 to 10+data_len, stored high byte first directly after the data.
        crc = Crc.crc16(Arrays.copyOfRange(buffer, 0, (data_len + POS_DATOS))); //llenado del buffer sin el crc ni el final
        
        buffer[POS_DATOS+data_len] = (byte)((crc>>8) & 0x00FF);
        buffer[POS_DATOS+data_len+1] = (byte)(crc & 0x00FF);


        // Total unescaped size is 11 header bytes, the data and 2 CRC bytes, for example 13 with
        // no data.
        buffer_len = 13 + data_len;
        
        
        // Escaping can make the frame longer, which is why it may need a second report.
        byte[] bufferFinal = addTransparencia(buffer,buffer_len);
        
        
        try {
        
            // Each HID report is 65 bytes: report ID 0 followed by up to 64 frame bytes.
            bufferUSB[0] = 0x00;
            System.arraycopy(bufferFinal, 0, bufferUSB, 1, Math.min(bufferFinal.length, 64));
          
            result = this.hidDevice.write(bufferUSB);
            
            if(result<0){
                return Protocolo.ERROR_PROT_WRITE;
            }
        
            // Frames longer than 64 escaped bytes continue in a second report after a 10 ms pause.
            if(bufferFinal.length>64){
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                }
                bufferUSB[0] = 0x00;
                System.arraycopy(bufferFinal, 64, bufferUSB, 1, Math.min(bufferFinal.length-64, 64)); 
            
                result = this.hidDevice.write(bufferUSB);
                
            }
        
        } catch (IOException e) {
            return Protocolo.ERROR_IO;
        }
        
        if(result<0){
            return Protocolo.ERROR_PROT_WRITE;
        }
        
        
        return 0;
        
    }
    
    
    /**
     * LEE LA TRAMA DEL DISPOSITIVO
     * 
     * @return 
     */
    
    private byte[] read(int timeout) {
        
        long timeIni;
        long timeFin;
        boolean tramaOK = false;
        tEstado estado = tEstado.ESPERA_SYNC;
        int indice = 0;
        int longitud = 0;
        int result = 0;
        byte[] buffer_temp = new byte[64];
        byte[] buffer = new byte[128];
        
        timeIni = System.currentTimeMillis();
        // Overall deadline, checked after each report has been processed.
        timeFin = timeIni + timeout;
        
        
        while(!tramaOK){
            
            result = this.hidDevice.readTimeout(buffer_temp,timeout);
            
            // A read that returns 0 bytes (timed out) or an error ends the attempt at once.
            if(result<=0) return null; //si a la primera no hay datos no devuelvo nada
            
            if(result>0){ // si funciona
                
                for (byte b : buffer_temp) {

                    switch(estado){
                        
                        // Bytes before the sync marker are skipped.
                        case ESPERA_SYNC:
                            if(b == Protocolo.SYNC){
                                buffer[POS_SYNC] = b;
                                estado = tEstado.ESPERA_LONG;
                                indice++;
                            }
                        break;

                        case ESPERA_LONG:
                            buffer[POS_LONG] = b;
                            estado = tEstado.ESPERA_DATOS;
                            indice++;
                            // The length byte is taken raw, because write() never escapes offset
                            // 1.
                            longitud = b & 0xff;  
                        break;

                        case ESPERA_DATOS:
                            // 0xA0 starts an escape; the escape byte itself is not stored.
                            if(b==((byte)0xA0)){
                                estado = tEstado.PROCESA_TRANSPARENCIA;
                            }
                            else{
                                buffer[indice] = b;
                                indice++;
                            }
                        break;

                        case PROCESA_TRANSPARENCIA:
                            // 0x0A restores 0xAA and 0x00 restores 0xA0; any other byte after an
                            // escape is dropped.
                            if(b==((byte)0x0A)){ // Sync
                                buffer[indice] = (byte)0xAA;
                                indice++;
                            }else if(b==((byte)0x00)){ // Escape
                                buffer[indice] = (byte)0xA0;
                                indice++;
                            }
                            estado = tEstado.ESPERA_DATOS;
                        break;
                    }
                    
                    // The frame is complete once length plus two CRC bytes are stored, e.g. 13
                    // bytes for a reply with length 11; the rest of the report is ignored.
                    if(indice == (longitud + 2)) { tramaOK = true; break; }
                    
                    
                }   
            
            }
            
            
            
            long timeNow;
            timeNow = System.currentTimeMillis();
            if(!tramaOK && timeNow > timeFin){
                return null;
            }   
            
        }
        
        // Trims the work buffer to exactly the frame size.
        return Arrays.copyOf(buffer, longitud + 2); //para eliminar ceros sobran que no se usan
        
    }
    
    
    
    /**
     * Limpia el dispositivo para lecturas
     */
    
    private void clearDevice(){
        byte[] buf = new byte[64];
        
        
        try{
            this.hidDevice.read(buf);
        }catch (IOException e){
          
        }
        
    }
    
    
    
    
    /**
     * Añade la transparencia
     * 
     * @param buffer
     * @param longitud
     * @return 
     */
    
    private byte[] addTransparencia(byte[] buffer, int longitud){
        
        int indice = 0;
        byte[] buffer_temp = new byte[128];
        
        buffer_temp[0] = buffer[0];
        buffer_temp[1] = buffer[1];
        indice = 2;
        
        for(int i=2;i<longitud;i++){
            
            switch(buffer[i]){
                
                case ((byte)0xAA): //SYNC
                    buffer_temp[indice] = ((byte)0xA0); // Añadimos 0xA0
                    buffer_temp[indice+1] = ((byte)0x0A);
                    indice = indice + 2;
                    break;
                case ((byte)0xA0): //ESCAPE
                    buffer_temp[indice] = ((byte)0xA0); // Añadimos 0xA0
                    buffer_temp[indice+1] = ((byte)0x00);
                    indice = indice + 2;
                    break;
                default:
                    buffer_temp[indice] = buffer[i];
                    indice++;
            }
            
        }
        
        return Arrays.copyOf(buffer_temp, indice); //para eliminar ceros sobran que no se usan
        
    }
    
    
    /**
     * Runs crc16 over the whole received frame, trailing CRC bytes included, and accepts it only
     * when the result is 0.
     */
    private boolean checkCRC(byte[] trama) {
    
        int crc;
        crc = Crc.crc16(trama);
        if(crc==0) {
            return true;
        } else {
            return false;
        }
        
    }
    
    /**
     * Formats each byte as two lowercase hex digits, high nibble first, with no separator: {0x0A,
     * 0xFF} gives "0aff", and an empty array gives an empty string.
     */
    public static String byteArrayToHexString(byte[] b){
        int len = b.length;
        String data = new String();
        for(int i=0;i<len;i++){
            data += Integer.toHexString((b[i] >> 4) & 0x0f);
            data += Integer.toHexString(b[i] & 0x0f);
        }
        return data;
    }
        
}
