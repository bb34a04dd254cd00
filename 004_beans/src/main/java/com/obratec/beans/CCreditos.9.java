package com.obratec.beans;
import com.obratec.models.Credito;
import com.obratec.models.Log;
import com.obratec.sql.CSql;
import com.obratec.utils.LibFunc;
import com.obratec.utils.Mail;

import java.io.File;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CCreditos extends CBase {

	private Credito credito;
	private String reporte;
	private String rutaReporte;

	private File archivo;
	private String archivoFileName;

	private String comentario;

	private ArrayList<Credito> lstCreditos;
	private String fecIni, fecFin;
	private ArrayList<Log> lstLog;

	private String codigoVenta;
	private int codigoCanal;

	private String resultadoENEL;
	private String resultadoSENTINEL;

	/**
	 * Builds attachment names from LibFunc.getFechaActual(), so they only match files produced
	 * with that same date value. The spreadsheets are attached without checking they exist; only
	 * the PDF is checked first. Any exception becomes a false return plus setError.
	 */
	private boolean mxEnviarCorreoReportes(String p_cMaiUsu) {
		boolean llOk = true;
		Mail correo = new Mail();
		try {
			String cabecera = "<h1 style=\"color: #fab500\">Reportes Cierre de Operaciones</h1>";
			String cuerpo = "<p style='color: #77777a'>Se procedió al cierre de día EMPRESA DEMO.</p>";
			String pie = "<p style='color: #77777a'>Gracias.</p>" + "<p style='color: #77777a'>EMPRESA DEMO</p>";

			List adjuntos = new ArrayList<>();
			adjuntos.add("/ftia/files/cierres/CARTERA_" + LibFunc.getFechaActual() + ".xls");
			adjuntos.add("/ftia/files/cierres/DESEMBOLSOS_MES_" + LibFunc.getFechaActual() + ".xls");
			adjuntos.add("/ftia/files/cierres/OPERACIONES_DIA_" + LibFunc.getFechaActual() + ".xls");
			adjuntos.add("/ftia/files/cierres/PROVISIONES_" + LibFunc.getFechaActual() + ".xls");
			adjuntos.add("/ftia/files/cierres/OPE_MES_" + LibFunc.getFechaActual() + ".xls");

			String lcArchivo = "/ftia/files/cierres/CNT_CRE_" + LibFunc.getFechaActual() + ".pdf";
			File fichero = new File(lcArchivo);
			// The PDF is optional; it is added only when it is already present on disk.
			if (fichero.exists()) {
				adjuntos.add(lcArchivo);
			}
			correo.enviarMailHtml("remitente@correo.example", p_cMaiUsu, "Cierre de día",
					cabecera, cuerpo, pie, adjuntos, null, null);
		} catch (Exception loErr) {
			llOk = false;
			setError("Error enviando correo electrónico de cierre: " + loErr.getMessage());
		}
		return llOk;
	}

	private boolean mxEnviarCorreoBoletas(String p_cMaiUsu) {
		boolean llOk = true;
		Mail correo = new Mail();
		try {
			String cabecera = "<h1 style=\"color: #fab500\">Boletas Cierre de Operaciones</h1>";
			String cuerpo = "<p style='color: #77777a'>Se procedió al cierre de día EMPRESA DEMO.</p>";
			String pie = "<p style='color: #77777a'>Gracias.</p>" + "<p style='color: #77777a'>EMPRESA DEMO</p>";

			List adjuntos = new ArrayList<>();
			adjuntos.add("/ftia/files/cierres/BOLETAS_" + LibFunc.getFechaActual() + ".pdf");
			correo.enviarMailHtml("remitente@correo.example", p_cMaiUsu, "BOLETAS", cabecera, cuerpo,
					pie, adjuntos, null, null);
		} catch (Exception loErr) {
			llOk = false;
			setError("Error enviando correo electrónico de cierre: " + loErr.getMessage());
		}
		return llOk;
	}

	/**
	 * Calls the payment function with loan code, amount, user and password in that order. Only the
	 * first row is read. A false lResult turns cMensaj into the error text.
	 */
	public boolean mxRegistrarPago() {
		CSql loSql = new CSql("", "");
		boolean llOk = loSql.omConnect();
		if (llOk) {
			String lcSql = "SELECT lResult, cMensaj, mDato FROM fx_CRE_Ins_PagaCredito(?, ?, ?, ?)";
			try {
				PreparedStatement ps = loSql.getConn().prepareStatement(lcSql);
				ps.setInt(1, getCredito().getCodigo());
				ps.setDouble(2, getCredito().getMonPag());
				ps.setString(3, getCredito().getUsuario());
				ps.setString(4, getCredito().getPasswd());
				ResultSet rs = ps.executeQuery();
				if (rs != null) {
					// Only the first row is used; the function is expected to answer with a single
					// row.
					rs.next();
					if (!rs.getBoolean("lResult")) {
						setError(rs.getString("cMensaj"));
						llOk = false;
					} else {
						llOk = true;
					}
				}
				ps.close();
				loSql.omDisconnect();
			} catch (SQLException loErr) {
				setError(loErr.getMessage());
				llOk = false;
			}
		} else {
			setError(loSql.getError());
			llOk = false;
		}
		return llOk;
	}

	/**
	 * Returns "code|debt". The debt is balance plus interest, arrears, commission and ITF, for
	 * example "15|1234.50". Returns an empty string when the connection or query fails.
	 */
	public String mxConsultarPago() {
		CSql loSql = new CSql("", "");
		boolean llOk = loSql.omConnect();
		String lcResultado = "";
		if (llOk) {
			String lcSql = "SELECT nCodigo, nSalCre + nIntere + nMora + nComisi + nMonITF AS nDeuda "
					+ "FROM fx_CRE_Sel_Credito(?)";
			try {
				PreparedStatement ps = loSql.getConn().prepareStatement(lcSql);
				ResultSet rs = ps.executeQuery();
				if (rs != null) {
					rs.next();
					lcResultado = rs.getString("nCodigo") + "|" + rs.getString("nDeuda");
				}
				ps.close();
				loSql.omDisconnect();
			} catch (SQLException loErr) {
				setError(loErr.getMessage());
				llOk = false;
			}
		} else {
			setError(loSql.getError());
			llOk = false;
		}
		return lcResultado;
	}

	/**
	 * Writes the collection file: a header line, then one fixed-width detail line per loan, sorted
	 * by client name. Amounts are multiplied by 100, rounded and left-padded with zeros to 15
	 * characters, so 1234.56 becomes 000000000123456. Dates are written as YYYYMMDD. The header
	 * carries the loan count padded to 9 digits, for example 000000003, and the total of capital,
	 * interest and IGV. Letters Ñ and ñ in names become '#'. Returns false when the query gives no
	 * result; errors go to mxLog, not setError.
	 */
	public boolean mxGenerarArchivoRecaudacion(String p_cArchivo) throws IOException, SQLException {
		CSql loSql = new CSql("", "");
		boolean llOk = loSql.omConnect();
		if (llOk) {
			// Header line followed by one fixed-width detail line per loan in the portfolio
			ResultSet loRs = loSql.omExecRS(
					"SELECT cLinea FROM ("
							+ "SELECT 1 AS nOrden, '*' AS cNomCli, 'CC19302396262C' || RPAD('EMPRESA EJEMPLO S.A.C.', 40, ' ') "
							+ "|| extract(year from now())::CHARACTER(4) || LPAD(extract(month from now())::CHARACTER(2), 2, '0') || LPAD(extract(day from now())::CHARACTER(2), 2, '0') "
							+ "|| LPAD(TRIM((SELECT COUNT(*) FROM fx_CRE_Sel_Cartera())::CHARACTER(9)), 9, '0') "
							+ "|| LPAD(TRIM((SELECT ROUND(SUM(nSalCap + nSalInt + nMonIgv) * 100, 0) FROM fx_CRE_Sel_Cartera())::CHARACTER(15)), 15, '0') "
							+ "|| 'R' || LPAD(' ', 163, ' ') AS cLinea "
							+ "UNION ("
							+ "SELECT 2 AS nOrden, cNomCli, 'DD19302396262' || LPAD(cNroDoc, 14, '0') || RPAD(REPLACE(REPLACE(cNomCli, 'Ñ', '#'), 'ñ', '#'), 40, ' ') "
							+ "|| RPAD('P' || cPagare, 30, ' ') || extract(year from now())::CHARACTER(4) || LPAD(extract(month from now())::CHARACTER(2), 2, '0') || LPAD(extract(day from now())::CHARACTER(2), 2, '0') "
							+ "|| extract(year from dFecVen)::CHARACTER(4) || LPAD(extract(month from dFecVen)::CHARACTER(2), 2, '0') || LPAD(extract(day from dFecVen)::CHARACTER(2), 2, '0') "
							+ "|| LPAD(TRIM(ROUND((nSalCap + nSalInt + nMonIgv) * 100, 0)::CHARACTER(15)), 15, '0') "
							+ "|| LPAD(TRIM(ROUND(nMora * 100, 0)::CHARACTER(15)), 15, '0') "
							+ "|| LPAD('0', 9, '0') || LPAD(' ', 96, ' ') AS cLinea "
							+ "FROM fx_CRE_Sel_Cartera() ORDER BY cNomCli)) A ORDER BY nOrden, cNomCli");
			// The connection is closed before the rows are read, so reading depends on the rows
			// still being available after disconnect.
			loSql.omDisconnect();
			if (loRs != null) {
				// The do-while reads the current row before advancing, so the result set must
				// already be on its first row when returned. Each line is passed separately to
				// LibFunc.mxArchivo with the same target path.
				do {
					LibFunc.mxArchivo(loRs.getString("cLinea"), p_cArchivo);
				} while (loRs.next());
				// A failed mail does not change this method's result; it only records the error
				// through setError.
				mxEnviarCorreoRecaudacion("destinatario1@correo.example");
				mxEnviarCorreoRecaudacion("destinatario2@correo.example");
				mxEnviarCorreoRecaudacion("destinatario3@correo.example");
			} else {
				LibFunc.mxLog("ERROR: " + loSql.getError());
				llOk = false;
			}
		} else {
			LibFunc.mxLog("ERROR: " + loSql.getError());
		}
		return llOk;
	}

	private boolean mxEnviarCorreoRecaudacion(String p_cMaiUsu) {
		boolean llOk = true;
		Mail correo = new Mail();
		try {
			String cabecera = "<h1 style=\"color: #fab500\">Archivo de recaudación</h1>";
			String cuerpo = "<p style='color: #77777a'>Se procedió a la generación del archivo de recaudación.</p>";
			String pie = "<p style='color: #77777a'>Gracias.</p>" + "<p style='color: #77777a'>EMPRESA DEMO</p>";

			List adjuntos = new ArrayList<>();
			adjuntos.add("/ftia/files/CREP_" + LibFunc.getFechaActual() + ".txt");
			correo.enviarMailHtml("remitente@correo.example",
					p_cMaiUsu, "CREP", cabecera, cuerpo, pie, adjuntos, null, null);
		} catch (Exception loErr) {
			llOk = false;
			setError("Error enviando correo electrónico de recaudacion: " + loErr.getMessage());
		}
		return llOk;
	}

	public Credito getCredito() {
		return credito;
	}

	public void setCredito(Credito credito) {
		this.credito = credito;
	}

	public String getReporte() {
		return reporte;
	}

	public void setReporte(String reporte) {
		this.reporte = reporte;
	}

	public String getRutaReporte() {
		return rutaReporte;
	}

	public void setRutaReporte(String rutaReporte) {
		this.rutaReporte = rutaReporte;
	}

	public File getArchivo() {
		return archivo;
	}

	public void setArchivo(File archivo) {
		this.archivo = archivo;
	}

	public String getArchivoFileName() {
		return archivoFileName;
	}

	public void setArchivoFileName(String archivoFileName) {
		this.archivoFileName = archivoFileName;
	}

	public String getComentario() {
		return comentario;
	}

	public void setComentario(String comentario) {
		this.comentario = comentario;
	}

	public ArrayList<Credito> getLstCreditos() {
		return lstCreditos;
	}

	public void setLstCreditos(ArrayList<Credito> lstCreditos) {
		this.lstCreditos = lstCreditos;
	}

	public String getFecIni() {
		return fecIni;
	}

	public void setFecIni(String fecIni) {
		this.fecIni = fecIni;
	}

	public String getFecFin() {
		return fecFin;
	}

	public void setFecFin(String fecFin) {
		this.fecFin = fecFin;
	}

	public ArrayList<Log> getLstLog() {
		return lstLog;
	}

	public void setLstLog(ArrayList<Log> lstLog) {
		this.lstLog = lstLog;
	}

	public String getCodigoVenta() {
		return codigoVenta;
	}

	public void setCodigoVenta(String codigoVenta) {
		this.codigoVenta = codigoVenta;
	}

	public int getCodigoCanal() {
		return codigoCanal;
	}

	public void setCodigoCanal(int codigoCanal) {
		this.codigoCanal = codigoCanal;
	}

	public String getResultadoENEL() {
		return resultadoENEL;
	}

	public void setResultadoENEL(String resultadoENEL) {
		this.resultadoENEL = resultadoENEL;
	}

	public String getResultadoSENTINEL() {
		return resultadoSENTINEL;
	}

	public void setResultadoSENTINEL(String resultadoSENTINEL) {
		this.resultadoSENTINEL = resultadoSENTINEL;
	}

}
