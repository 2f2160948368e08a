/*
 * Holds three byte values, ch_ini, ch_fin and dbu, with package access.
 */
package avant9;

public class Filtro {
	byte ch_ini;
	byte ch_fin;
	byte dbu;
}
