package com.obratec.beans;
import com.obratec.models.Cliente;
import com.obratec.models.Credito;
import com.obratec.models.Direccion;
import com.obratec.models.Distrito;
import com.obratec.models.Oficina;
import com.obratec.sql.CSql;
import com.obratec.utils.LibFunc;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class CCreditos extends CBase {

  /**
   * Loads the rows of fx_CRE_Sel_CreditosOtorgados for the date range and channel into
   * lstCreditos. Returns false and copies the connection error when omConnect fails.
   */
  public boolean mxGenerarReporteCreditosOtorgados()
    throws SQLException, IOException, ParseException {
    CSql loSql = new CSql(getUrl(), getUser(), getPasswd());
    boolean llOk = loSql.omConnect();
    if (llOk) {
      String lcSql
        = "SELECT dFecDes, cOficina, cNomEva, cNomVen, cNroSum, cTipDoc,"
        + "\tcNroDoc, cNombres, cApePat, cApeMat, cDirecc,"
        + "\tcDistrito, cTelefono, cCorreo, cTipVen, cEstado, cCodigo, "
        + "cBoleta, nPreVen, nPreVenSinIGV, nPreCon, nCuotas, nCuota, "
        + "cCodPro, cDesPro "
        + "FROM fx_CRE_Sel_CreditosOtorgados(?, ?, ?)";
      PreparedStatement ps = loSql.omPS(lcSql);
      // Both bounds are parsed by LibFunc.fxStrToDate, which is why ParseException is declared;
      // the third parameter is the channel code.
      ps.setDate(1, LibFunc.fxStrToDate(getFecIni()));
      ps.setDate(2, LibFunc.fxStrToDate(getFecFin()));
      ps.setInt(3, getCodigoCanal());
      ResultSet loRs = ps.executeQuery();

      loSql.omDisconnect();
      // Each successful call replaces the list, so it holds only this run's rows; when the
      // connection fails the list from the previous call is left as it was.
      setLstCreditos(new ArrayList<>());

      while (loRs.next()) {
        Credito loCre = new Credito();
        // Columns are read by name here, so the SELECT order does not matter, but every name must
        // match a column returned by the function.
        loCre.setCodCta(loRs.getString("cCodigo"));
        loCre.setFecDes(loRs.getString("dFecDes"));

        loCre.setOficina(new Oficina());
        loCre.getOficina().setNombre(loRs.getString("cOficina"));

        loCre.setNomEva(loRs.getString("cNomEva"));
        loCre.setNomVen(loRs.getString("cNomVen"));
        
        loCre.setCliente(new Cliente());
        loCre.getCliente().setSumini(loRs.getString("cNroSum"));
        loCre.getCliente().setTipDocCiv(loRs.getString("cTipDoc"));
        loCre.getCliente().setNroDocCiv(loRs.getString("cNroDoc"));
        loCre.getCliente().setNombre(loRs.getString("cNombres"));
        loCre.getCliente().setApePat(loRs.getString("cApePat"));
        loCre.getCliente().setApeMat(loRs.getString("cApeMat"));
        loCre.getCliente().setTelefono(loRs.getString("cTelefono"));
        loCre.getCliente().setCorreo(loRs.getString("cCorreo"));

        loCre.setEstado(loRs.getString("cEstado"));

        loCre.setNroVen(loRs.getString("cBoleta"));
        loCre.setPreVen(loRs.getDouble("nPreVen"));
        loCre.setPreVenSinIGV(loRs.getDouble("nPreVenSinIGV"));
        loCre.setPreContado(loRs.getDouble("nPreCon"));
        loCre.setCuotas(loRs.getInt("nCuotas"));
        loCre.setCuota(loRs.getDouble("nCuota"));
        loCre.setCodPro(loRs.getString("cCodPro"));
        loCre.setDesPro(loRs.getString("cDesPro"));

        loCre.getCliente().setDireccion(new Direccion());
        loCre.getCliente().getDireccion().setDireccion(loRs.getString("cDirecc"));

        loCre.getCliente().getDireccion().setDistrito(new Distrito());
        loCre.getCliente().getDireccion().getDistrito().setNombre(loRs.getString("cDistrito"));

        getLstCreditos().add(loCre);
      }
    } else {
      setError(loSql.getError());
    }
    return llOk;
  }

  /**
   * Same as mxGenerarReporteCreditosOtorgados except for the database function, so a change to the
   * column mapping must be made in both.
   */
  public boolean mxGenerarReporteSolicitudesPresentadas()
    throws SQLException, IOException, ParseException {
    CSql loSql = new CSql(getUrl(), getUser(), getPasswd());
    boolean llOk = loSql.omConnect();
    if (llOk) {
      String lcSql
        = "SELECT dFecDes, cOficina, cNomEva, cNomVen, cNroSum, cTipDoc,"
        + "\tcNroDoc, cNombres, cApePat, cApeMat, cDirecc,"
        + "\tcDistrito, cTelefono, cCorreo, cTipVen, cEstado, cCodigo, "
        + "cBoleta, nPreVen, nPreVenSinIGV, nPreCon, nCuotas, nCuota, "
        + "cCodPro, cDesPro "
        + "FROM fx_CRE_Sel_SolicitudesPresentadas(?, ?, ?)";
      PreparedStatement ps = loSql.omPS(lcSql);
      ps.setDate(1, LibFunc.fxStrToDate(getFecIni()));
      ps.setDate(2, LibFunc.fxStrToDate(getFecFin()));
      ps.setInt(3, getCodigoCanal());
      ResultSet loRs = ps.executeQuery();

      loSql.omDisconnect();
      setLstCreditos(new ArrayList<>());

      while (loRs.next()) {
        Credito loCre = new Credito();
        loCre.setCodCta(loRs.getString("cCodigo"));
        loCre.setFecDes(loRs.getString("dFecDes"));

        loCre.setOficina(new Oficina());
        loCre.getOficina().setNombre(loRs.getString("cOficina"));

        loCre.setNomEva(loRs.getString("cNomEva"));
        loCre.setNomVen(loRs.getString("cNomVen"));
        
        loCre.setCliente(new Cliente());
        loCre.getCliente().setSumini(loRs.getString("cNroSum"));
        loCre.getCliente().setTipDocCiv(loRs.getString("cTipDoc"));
        loCre.getCliente().setNroDocCiv(loRs.getString("cNroDoc"));
        loCre.getCliente().setNombre(loRs.getString("cNombres"));
        loCre.getCliente().setApePat(loRs.getString("cApePat"));
        loCre.getCliente().setApeMat(loRs.getString("cApeMat"));
        loCre.getCliente().setTelefono(loRs.getString("cTelefono"));
        loCre.getCliente().setCorreo(loRs.getString("cCorreo"));

        loCre.setEstado(loRs.getString("cEstado"));

        loCre.setNroVen(loRs.getString("cBoleta"));
        loCre.setPreVen(loRs.getDouble("nPreVen"));
        loCre.setPreVenSinIGV(loRs.getDouble("nPreVenSinIGV"));
        loCre.setPreContado(loRs.getDouble("nPreCon"));
        loCre.setCuotas(loRs.getInt("nCuotas"));
        loCre.setCuota(loRs.getDouble("nCuota"));
        loCre.setCodPro(loRs.getString("cCodPro"));
        loCre.setDesPro(loRs.getString("cDesPro"));

        loCre.getCliente().setDireccion(new Direccion());
        loCre.getCliente().getDireccion().setDireccion(loRs.getString("cDirecc"));

        loCre.getCliente().getDireccion().setDistrito(new Distrito());
        loCre.getCliente().getDireccion().getDistrito().setNombre(loRs.getString("cDistrito"));

        getLstCreditos().add(loCre);
      }
    } else {
      setError(loSql.getError());
    }
    return llOk;
  }

  /**
   * Writes every row of fx_cre_sel_creditosTotal to CARTERA_TOTAL_ plus the current date as .xls
   * and records its name. The caller supplies the CSql; this method connects and disconnects it.
   */
  public boolean mxGenerarReporteCarteraTotal(CSql p_oSql)
    throws SQLException, IOException {
    boolean llOk = p_oSql.omConnect();
    if (llOk) {
      // cApellidos puts the maternal surname before the paternal one, the reverse of the debt
      // report; in PostgreSQL a NULL on either side makes the whole value NULL. nCapDes adds the
      // commission to the requested capital, e.g. 1000 + 50 gives 1050.
      ResultSet loRs = p_oSql.omExecRS("SELECT cNroDoc, cNombre, cApeMat || '"
        + " ' || cApePat AS cApellidos, dFecDes, nCapSol, nCapSol + nComisi AS "
        + "nCapDes, nCuotas, dFecVen, nDiaAtr, cDepart, cProvin, nEdad, "
        + "cDesSex, nNroHij, cDesTipTra, nNroCre  FROM fx_cre_sel_creditosTotal()");
      p_oSql.omDisconnect();

      HSSFWorkbook loWB = new HSSFWorkbook();
      HSSFSheet loSheet = loWB.createSheet("CARTERA_TOTAL");
      // Row 0 holds the headers and data starts at index 1; the header labels must follow the
      // SELECT column order, since cells are read by position.
      HSSFRow loRowHead = loSheet.createRow(0);
      loRowHead.createCell(0).setCellValue("DNI");
      loRowHead.createCell(1).setCellValue("Nombres");
      loRowHead.createCell(2).setCellValue("Apellidos");
      loRowHead.createCell(3).setCellValue("Fecha_Desembolso");
      loRowHead.createCell(4).setCellValue("Monto_Aprobado");
      loRowHead.createCell(5).setCellValue("Monto_Desembolso");
      loRowHead.createCell(6).setCellValue("Cuotas");
      loRowHead.createCell(7).setCellValue("Fecha_Vencimiento");
      loRowHead.createCell(8).setCellValue("Atraso");
      loRowHead.createCell(9).setCellValue("Departamento");
      loRowHead.createCell(10).setCellValue("Provincia");
      loRowHead.createCell(11).setCellValue("Edad");
      loRowHead.createCell(12).setCellValue("Sexo");
      loRowHead.createCell(13).setCellValue("Nro_Hijos");
      loRowHead.createCell(14).setCellValue("Dependiente_Independiente");
      loRowHead.createCell(15).setCellValue("Nro_Credito");

      int index = 1;
      // The first row is written before loRs.next() is called; next() only advances to the second
      // and later rows.
      do {
        HSSFRow loRow = loSheet.createRow((short) index);
        loRow.createCell(0).setCellValue(loRs.getString(1));
        loRow.createCell(1).setCellValue(loRs.getString(2));
        loRow.createCell(2).setCellValue(loRs.getString(3));
        // java.sql.Date.toString writes yyyy-mm-dd text, not an Excel date cell; a NULL date makes
        // getDate return null and the row throws NullPointerException.
        loRow.createCell(3).setCellValue(loRs.getDate(4).toString());
        // getDouble and getInt return 0 for SQL NULL, so a missing amount or count shows as 0 in
        // the sheet.
        loRow.createCell(4).setCellValue(loRs.getDouble(5));
        loRow.createCell(5).setCellValue(loRs.getDouble(6));
        loRow.createCell(6).setCellValue(loRs.getInt(7));
        loRow.createCell(7).setCellValue(loRs.getDate(8).toString());
        loRow.createCell(8).setCellValue(loRs.getInt(9));
        loRow.createCell(9).setCellValue(loRs.getString(10));
        loRow.createCell(10).setCellValue(loRs.getString(11));
        loRow.createCell(11).setCellValue(loRs.getInt(12));
        loRow.createCell(12).setCellValue(loRs.getString(13));
        loRow.createCell(13).setCellValue(loRs.getInt(14));
        loRow.createCell(14).setCellValue(loRs.getString(15));
        loRow.createCell(15).setCellValue(loRs.getString(16));
        index++;
      } while (loRs.next());

      // setRutaReporte below rebuilds the same name from LibFunc.getFechaActual() but stores it
      // without the /ftia/files/cierres/ directory, so both must keep the same prefix.
      FileOutputStream fileOut = new FileOutputStream("/ftia/files/cierres/CARTERA_TOTAL_" + LibFunc.getFechaActual() + ".xls");

      loWB.write(fileOut);
      fileOut.close();

      LibFunc.mxLog("CARTERA TOTAL GENERADA.");

      setReporte("Reporte de Cartera Total");
      setRutaReporte("CARTERA_TOTAL_" + LibFunc.getFechaActual() + ".xls");
    } else {
      this.setError(p_oSql.getError());
    }
    return llOk;
  }

  /**
   * Writes the debt report for loans more than 8 days late to DEUDA_ plus the current date as
   * .xls. Several columns are fixed literals rather than data: the report date, an empty entity
   * code, the '1' type codes, 'BV', currency '01' and 'S'.
   */
  public boolean mxGenerarReporteDeuda(CSql p_oSql)
    throws SQLException, IOException {
    boolean llOk = p_oSql.omConnect();
    if (llOk) {
      // Cells are filled by column position, so the two columns both aliased cTipDoc do not clash,
      // but moving or adding a selected column shifts every later cell. Only upper-case Á, É, Í, Ó
      // and Ú become plain vowels in the name and address; lower-case accented letters pass
      // unchanged. The WHERE keeps rows with more than 8 days late, so 9 is the first value
      // included.
      ResultSet loRs = p_oSql.omExecRS("SELECT now()::date AS dFecRep, '' AS cCodEnt, "
        + "cPagare, '1' AS cTipDoc, cNroDoc, '1' AS cTipPer, '1' AS cTipDeu, "
        + "REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(CAPEPAT || ' ' || "
        + "CAPEMAT || ' ' || CNOMBRE, 'Á', 'A'), 'É', 'E'), 'Í', 'I'), "
        + "'Ó', 'O'), 'Ú', 'U') AS nombre, "
        + "REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(CDIRECC, 'Á', 'A'), "
        + "'É', 'E'), 'Í', 'I'), 'Ó', 'O'), 'Ú', 'U') AS cDirecc,"
        + "cDistri, cDepart, dFecVen, 'BV' AS cTipDoc, '01' AS cMOneda, "
        + "nMonPag, cCondic, cCorreo, 'S' AS cTipCob "
        + "FROM fx_CRE_Sel_Cartera() WHERE nDiaAtr > 8");
      p_oSql.omDisconnect();

      HSSFWorkbook loWB = new HSSFWorkbook();
      HSSFSheet loSheet = loWB.createSheet("DEUDA");
      HSSFRow loRowHead = loSheet.createRow(0);
      loRowHead.createCell(0).setCellValue("Fecha del Reporte");
      loRowHead.createCell(1).setCellValue("Código Entidad");
      loRowHead.createCell(2).setCellValue("# del Documento Impago reportado");
      loRowHead.createCell(3).setCellValue("Tipo Documento Identidad");
      loRowHead.createCell(4).setCellValue("N° Documento Identidad");
      loRowHead.createCell(5).setCellValue("Tipo de Persona");
      loRowHead.createCell(6).setCellValue("Tipo de Deudor");
      loRowHead.createCell(7).setCellValue("Apellidos y Nombres");
      loRowHead.createCell(8).setCellValue("Dirección");
      loRowHead.createCell(9).setCellValue("Nombre del Distrito");
      loRowHead.createCell(10).setCellValue("Nombre del Departamento");
      loRowHead.createCell(11).setCellValue("Fecha de Vencimiento");
      loRowHead.createCell(12).setCellValue("Tipo de Documento");
      loRowHead.createCell(13).setCellValue("Tipo de Moneda");
      loRowHead.createCell(14).setCellValue("Monto Deuda Actual");
      loRowHead.createCell(15).setCellValue("Condición de la deuda");
      loRowHead.createCell(16).setCellValue("Email del deudor");
      loRowHead.createCell(17).setCellValue("Indicador de Cobranza Blanca");

      int index = 1;
      // The body runs once before loRs.next() is first called, so the first row written is
      // whatever the cursor holds when omExecRS returns; later rows come from next() at the
      // bottom.
      do {
        HSSFRow loRow = loSheet.createRow((short) index);
        loRow.createCell(0).setCellValue(loRs.getDate(1).toString());
        loRow.createCell(1).setCellValue(loRs.getString(2));
        loRow.createCell(2).setCellValue(loRs.getString(3));
        loRow.createCell(3).setCellValue(loRs.getString(4));
        loRow.createCell(4).setCellValue(loRs.getString(5));
        loRow.createCell(5).setCellValue(loRs.getString(6));
        loRow.createCell(6).setCellValue(loRs.getString(7));
        loRow.createCell(7).setCellValue(loRs.getString(8));
        loRow.createCell(8).setCellValue(loRs.getString(9));
        loRow.createCell(9).setCellValue(loRs.getString(10));
        loRow.createCell(10).setCellValue(loRs.getString(11));
        loRow.createCell(11).setCellValue(loRs.getDate(12).toString());
        loRow.createCell(12).setCellValue(loRs.getString(13));
        loRow.createCell(13).setCellValue(loRs.getString(14));
        loRow.createCell(14).setCellValue(loRs.getDouble(15));
        loRow.createCell(15).setCellValue(loRs.getString(16));
        loRow.createCell(16).setCellValue(loRs.getString(17));
        loRow.createCell(17).setCellValue(loRs.getString(18));
        index++;
      } while (loRs.next());

      // try-with-resources closes the stream even when write throws.
      try (FileOutputStream fileOut = new FileOutputStream("/ftia/files/cierres/DEUDA_" + LibFunc.getFechaActual() + ".xls")) {
        loWB.write(fileOut);
      }

      LibFunc.mxLog("REPORTE DEUDA GENERADA.");

      setReporte("Reporte de Deuda");
      setRutaReporte("DEUDA_" + LibFunc.getFechaActual() + ".xls");
    } else {
      this.setError(p_oSql.getError());
    }
    return llOk;
  }

  /**
   * Writes the rows of fx_CRE_Sel_Operacionesmes to OPE_MES_ plus the current date as .xls and
   * records its name.
   */
  public boolean mxGenerarReporteOperacionesMes(CSql p_oSql)
    throws SQLException, IOException {
    boolean llOk = p_oSql.omConnect();
    if (llOk) {
      ResultSet loRs = p_oSql.omExecRS("SELECT dFecpro, cPagare, cNomCli, "
        + "cNuDoCi, nCapDes, nCapita, nComisi, nIntere, nComAtr, cTipo, "
        + "nMonIGV, nMonTot, cSexo, nEdad FROM fx_CRE_Sel_Operacionesmes()");
      p_oSql.omDisconnect();

      HSSFWorkbook loWB = new HSSFWorkbook();
      HSSFSheet loSheet = loWB.createSheet("OPERACIONES");
      HSSFRow loRowHead = loSheet.createRow(0);
      loRowHead.createCell(0).setCellValue("Fecha");
      loRowHead.createCell(1).setCellValue("Pagare");
      loRowHead.createCell(2).setCellValue("Cliente");
      loRowHead.createCell(3).setCellValue("DNI");
      loRowHead.createCell(4).setCellValue("Desembolso");
      loRowHead.createCell(5).setCellValue("Capital");
      loRowHead.createCell(6).setCellValue("Comision");
      loRowHead.createCell(7).setCellValue("Interes");
      loRowHead.createCell(8).setCellValue("Comision Atraso");
      loRowHead.createCell(9).setCellValue("Tipo");
      loRowHead.createCell(10).setCellValue("IGV");
      loRowHead.createCell(11).setCellValue("Total");
      loRowHead.createCell(12).setCellValue("Sexo");
      loRowHead.createCell(13).setCellValue("Edad");

      int index = 1;
      do {
        HSSFRow loRow = loSheet.createRow((short) index);
        loRow.createCell(0).setCellValue(loRs.getDate(1).toString());
        loRow.createCell(1).setCellValue(loRs.getString(2));
        loRow.createCell(2).setCellValue(loRs.getString(3));
        loRow.createCell(3).setCellValue(loRs.getString(4));
        loRow.createCell(4).setCellValue(loRs.getDouble(5));
        loRow.createCell(5).setCellValue(loRs.getDouble(6));
        loRow.createCell(6).setCellValue(loRs.getDouble(7));
        loRow.createCell(7).setCellValue(loRs.getDouble(8));
        loRow.createCell(8).setCellValue(loRs.getDouble(9));
        loRow.createCell(9).setCellValue(loRs.getString(10));
        loRow.createCell(10).setCellValue(loRs.getDouble(11));
        loRow.createCell(11).setCellValue(loRs.getDouble(12));
        loRow.createCell(12).setCellValue(loRs.getString(13));
        loRow.createCell(13).setCellValue(loRs.getInt(14));
        index++;
      } while (loRs.next());

      try (FileOutputStream fileOut = new FileOutputStream("/ftia/files/cierres/OPE_MES_" + LibFunc.getFechaActual() + ".xls")) {
        loWB.write(fileOut);
      }

      LibFunc.mxLog("REPORTE OPERACIONES MES GENERADA.");

      setReporte("Reporte de Operaciones Mes");
      setRutaReporte("OPE_MES_" + LibFunc.getFechaActual() + ".xls");
    } else {
      this.setError(p_oSql.getError());
    }
    return llOk;
  }

  /**
   * Writes the rows of fx_cre_sel_ClientesNoRenovados to NO_RENOVADOS_ plus the current date as
   * .xls and records its name.
   */
  public boolean mxGenerarReporteNoRenovados(CSql p_oSql)
    throws SQLException, IOException {
    boolean llOk = p_oSql.omConnect();
    if (llOk) {
      ResultSet loRs = p_oSql.omExecRS("SELECT cNroDoc, cNombre, cTelefo, cDirecc, "
        + "nEdad, dFecDes, cDiaPag, nDiaAtr, cSexo "
        + "FROM fx_cre_sel_ClientesNoRenovados()");
      p_oSql.omDisconnect();

      HSSFWorkbook loWB = new HSSFWorkbook();
      HSSFSheet loSheet = loWB.createSheet("NO_RENOVADOS");
      HSSFRow loRowHead = loSheet.createRow(0);
      loRowHead.createCell(0).setCellValue("DNI");
      loRowHead.createCell(1).setCellValue("Nombre");
      loRowHead.createCell(2).setCellValue("Telefono");
      loRowHead.createCell(3).setCellValue("Direccion");
      loRowHead.createCell(4).setCellValue("Edad");
      loRowHead.createCell(5).setCellValue("Fecha_Desembolso");
      loRowHead.createCell(6).setCellValue("Pago");
      loRowHead.createCell(7).setCellValue("Atraso");
      loRowHead.createCell(8).setCellValue("Sexo");

      int index = 1;
      do {
        HSSFRow loRow = loSheet.createRow((short) index);
        loRow.createCell(0).setCellValue(loRs.getString(1));
        loRow.createCell(1).setCellValue(loRs.getString(2));
        loRow.createCell(2).setCellValue(loRs.getString(3));
        loRow.createCell(3).setCellValue(loRs.getString(4));
        loRow.createCell(4).setCellValue(loRs.getInt(5));
        loRow.createCell(5).setCellValue(loRs.getDate(6).toString());
        // cDiaPag is written as text, unlike the numeric Edad and Atraso cells.
        loRow.createCell(6).setCellValue(loRs.getString(7));
        loRow.createCell(7).setCellValue(loRs.getInt(8));
        loRow.createCell(8).setCellValue(loRs.getString(9));
        index++;
      } while (loRs.next());

      try (FileOutputStream fileOut = new FileOutputStream("/ftia/files/cierres/NO_RENOVADOS_" + LibFunc.getFechaActual() + ".xls")) {
        loWB.write(fileOut);
      }

      LibFunc.mxLog("REPORTE CLIENTE NO RENOVADOS GENERADO.");

      setReporte("Reporte de Clientes No renovados");
      setRutaReporte("NO_RENOVADOS_" + LibFunc.getFechaActual() + ".xls");
    } else {
      this.setError(p_oSql.getError());
    }
    return llOk;
  }
}
