package com.obratec.beans;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.obratec.models.Credito;
import com.obratec.utils.LibFunc;
import java.io.FileOutputStream;
import java.sql.ResultSet;

public class CCreditos extends CBase {
    
    /**
     * Writes two PDFs for one credit, keyed by its pagaré number: the contract (<pagare>_C.pdf)
     * and the summary sheet (<pagare>_HR.pdf). It then hands the pagaré, bank, account, client
     * name and both mail addresses to mxEnviarCorreoDesembolso. p_rsPPG supplies the payment
     * schedule and must already point at its first row. Returns true when every step completed. On
     * any exception it records the message with setError and returns false.
     */
    public boolean mxContrato(Credito p_oCredito, String p_cMaiCli, String p_cMaiUsu, ResultSet p_rsPPG) {
        boolean llOk = true;

        try {
            // The file name comes only from the pagaré number. Running again for the same credit
            // overwrites both PDFs, since FileOutputStream truncates an existing file. If the
            // folder does not exist the constructor throws and the method returns false before
            // anything is written.
            FileOutputStream loArchivo = new FileOutputStream("/ftia/files/contratos/" + p_oCredito.getPagare() + "_C.pdf");
            
            // A4 with 50-point margins on every side. The summary sheet is built with the same
            // layout further down.
            Document loDoc = new Document(PageSize.A4, 50, 50, 50, 50);
            // The writer has to be attached before open(). Content added to a Document without a
            // writer is not written to any file.
            PdfWriter.getInstance(loDoc, loArchivo);
            loDoc.open();
            
            // Both fonts are also used for the summary sheet: 11-point Times Roman, normal for
            // body text and bold for clause titles and table headings.
            Font fontContenido = FontFactory.getFont(FontFactory.TIMES_ROMAN, 11, Font.NORMAL, BaseColor.BLACK);
            Font fontTitulos = FontFactory.getFont(FontFactory.TIMES_ROMAN, 11, Font.BOLD, BaseColor.BLACK);
            FontFactory.getFont(FontFactory.TIMES_ROMAN, 11, Font.UNDERLINE, BaseColor.BLACK);
            
            
            // The title is a separate centred paragraph, because the body paragraph below is
            // justified and alignment applies to a whole paragraph.
            Paragraph loTitulo = new Paragraph();
            loTitulo.add(new Phrase("CONTRATO DE CRÉDITO", fontTitulos));
            loTitulo.setAlignment(Element.ALIGN_CENTER);
            loDoc.add(loTitulo);
            
            // The whole contract body is one justified Paragraph added to the document once, at
            // the end. Line breaks come from Chunk.NEWLINE phrases: one ends a line, two in a row
            // leave a blank line between clauses.
            Paragraph loParrafo = new Paragraph();
            loParrafo.setAlignment(Element.ALIGN_JUSTIFIED);
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            // The contract states no amounts, rates or penalties. It points to the Hoja Resumen
            // for them, and those values are printed only in the second PDF.
            loParrafo.add(new Phrase("Conste por el presente documento el Contrato de Crédito (en adelante el \"Contrato\"), que celebran de una parte "
                    + "ANDESUR CREDITOS S.A.C., con RUC No 20000000000., con domicilio para efectos del presente Contrato en AV. LOS EJEMPLOS NRO. 100 URB. EL SOL "
                    + "distrito de La Molina, provincia y departamento de Lima, debidamente representada por su Gerente   General,   señor Luis Ramos "
                    + "Vega    identificado con DNI No. 40000000, "
                    + "(en adelante “ANDESUR CREDITOS \") y de la otra parte, el Cliente que suscribe este Contrato, así como la Hoja Resumen (la \"Hoja Resumen\"). "
                    + "La Hoja Resumen forma parte integrante de este Contrato, se incorpora por referencia y cualquier referencia al Contrato se entenderá referida a este Contrato "
                    + "incluyendo la Hoja Resumen. Este Contrato se regula de acuerdo a los términos y condiciones siguientes:", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Primera. - Antecedentes", fontTitulos));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Las Partes reconocen y acuerdan que el Crédito materia de este Contrato es otorgado con recursos propios de ANDESUR CREDITOS, no es "
                    + "originado en una relación de intermediación financiera (tal como dicho término se encuentra definido en la Ley 26702) y que ANDESUR CREDITOS "
                    + "no está sujeta a la supervisión de la Superintendencia de Banca, Seguros y AFP.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("ANDESUR CREDITOS acuerda otorgar el Crédito materia de este Contrato en función a una solicitud de crédito que el Cliente efectuó a través "
                    + "de la plataforma electrónica de ANDESUR CREDITOS (la \"Solicitud de Crédito\"). Sobre la base de las garantías y declaraciones del Cliente otorgadas bajo este "
                    + "Contrato, ANDESUR CREDITOS acuerda conceder el Crédito materia de este Contrato en los términos y condiciones establecidos en este Contrato.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Segunda. - Declaraciones del Cliente", fontTitulos));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("El Cliente declara bajo juramento y garantiza a ANDESUR CREDITOS que:", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("a) Es una persona natural de nacionalidad peruana con residencia en el Perú y en pleno ejercicio y goce de sus derechos civiles y que no tiene "
                    + "antecedentes penales, judiciales, policiales por delitos que generen ganancias ilícitas, requisitoria por procesos penales iniciados en su contra en el Perú y en el extranjero.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            
            loParrafo.add(new Phrase("b) No ser y no haber sido persona políticamente expuesta dentro del territorio nacional o el extranjero en los últimos cinco años.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            
            loParrafo.add(new Phrase("c) Su información personal en adelante los \"Datos del cliente\" es la siguiente:", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            // String concatenation prints a null name part as the text "null" instead of failing.
            // The same three-part name is built again for the signature block and for both tables
            // of the summary sheet.
            loParrafo.add(new Phrase("Nombres y apellidos: " + p_oCredito.getCliente().getNombre() + " " 
                            + p_oCredito.getCliente().getApePat() + " " + p_oCredito.getCliente().getApeMat(), fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Estado Civil: " + p_oCredito.getCliente().getDesEstCiv(), fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            // Concatenation uses the date object's toString(). A null birth date prints as "null"
            // here, but the summary sheet calls toString() on it directly and would throw there.
            loParrafo.add(new Phrase("Fecha de Nacimiento: " + p_oCredito.getCliente().getFecNac(), fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            // Nationality is fixed text, not client data, matching declaration (a) above and the
            // Nacionalidad row of the summary sheet.
            loParrafo.add(new Phrase("Nacionalidad: Peruana", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Sexo: " + p_oCredito.getCliente().getDesSex(), fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Profesión o actividad principal: " + p_oCredito.getCliente().getDesOcu(), fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Teléfono Fijo: " + p_oCredito.getCliente().getTelefono(), fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Celular: " + p_oCredito.getCliente().getCelular(), fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Domicilio: " + p_oCredito.getCliente().getDireccion(), fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Dirección electrónica: " + p_oCredito.getCliente().getCorreo(), fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            
            // Declaration (d) carries the disbursement account. The same bank, account and CCI are
            // printed again in the CUENTA DEL CLIENTE table of the summary sheet, so both
            // documents always show the same account.
            loParrafo.add(new Phrase("d) La cuenta abierta en el sistema financiero es de su titularidad y  es la que autoriza a  Andesur Creditos  SAC realizar del "
                    + "abono del importe del crédito solicitado:", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Entidad Bancaria: " + p_oCredito.getDesBan(), fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            // Currency is fixed to soles here, in the credit table and in the account table. All
            // amounts in the summary sheet are labelled "S/".
            loParrafo.add(new Phrase("Moneda: Soles", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Número de cuenta: " + p_oCredito.getCuenta(), fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Código de cuenta interbancaria (CCI): " + p_oCredito.getCCI(), fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));

            loParrafo.add(new Phrase("e) Todos los datos, información y documentación contenidos en la Solicitud de Crédito (o que pudieran haber sido proporcionados a ANDESUR "
                    + "CREDITOS con relación a la Solicitud de Crédito) son ciertos, verdaderos y exactos. Y se obliga a comunicar en forma inmediata cualquier cambio en la "
                    + "información proporcionada a ANDESUR CREDITOS y asumirá responsabilidad de su falta de actualización.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("f) Los fondos del Crédito tendrán una finalidad lícita y los recursos con los cuales pagará el Crédito tendrá fuentes y procedencia lícita. "
                    + "En caso se detecte que la información proporcionada por El Cliente sea falsa o inexacta, éste reconoce que su conducta podrá ser calificada dentro de los alcances "
                    + "del artículo 438 del Código Penal (Falsedad Genérica) cuyo ilícito penal será puesto en conocimiento de la autoridad competente.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));

            loParrafo.add(new Phrase("Sin perjuicio de lo expresado en el párrafo anterior, ANDESUR CREDITOS está facultada, para "
                    + "suspender el desembolso del préstamo y resolver de pleno derecho el presente contrato, de conformidad con "
                    + "dispuesto en el artículo 1430 del Código Civil, o dar por vencidos todos los plazos pactados, procediendo a "
                    + "exigir el íntegro del saldo adeudado.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));

            loParrafo.add(new Phrase("g) Que, libera expresamente a Andesur Creditos S.A.C.  de cualquier responsabilidad de índole administrativo,"
                    + " civil o penal que pudiera derivarse de la inexactitud o falsedad de la presente declaración, o de actos que conlleven a delitos "
                    + "de lavado de activos, del financiamiento del terrorismo y todos aquellos que generen ganancias ilícitas; no encontrándose directa o indirectamente "
                    + "relacionado a personas comprometidas con algún ilícito penal, en especial lavado de activos o el financiamiento del terrorismo.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("En consecuencia, declara que responderá por todos aquellos daños y perjuicios patrimoniales y extra patrimoniales que pudiese sufrir Andesur "
                    + "Creditos, directa o indirectamente, con ocasión de la celebración del presente contrato.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Tercera. - Objeto del Contrato", fontTitulos));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            // "Principal" and "Monto Total del Crédito" are defined here. The summary sheet prints
            // the Principal as disbursed amount plus closing commission and the total as
            // getMonTot().
            loParrafo.add(new Phrase("ANDESUR CREDITOS aprueba y otorga al Cliente el crédito materia de la Solicitud de Crédito (el \"Crédito\") por la cantidad de que se indica en "
                    + "la Hoja Resumen (\"Principal\") y el Cliente, luego de haber sido debida y oportunamente instruido sobre las condiciones y el contenido del presente Contrato y del "
                    + "Crédito, declara que tiene conocimiento y comprende a cabalidad las obligaciones que adquiere bajo este Contrato y acepta los términos y condiciones del Crédito, "
                    + "obligándose al pago del Principal , la Comisión de Cierre, más los intereses compensatorios, la penalidad por pago tardío, comisiones, gastos, seguros, tributos, "
                    + "que se encuentran detallados en este Contrato (el \"Monto Total del Crédito\").", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Cuarta. - Desembolsos del Crédito", fontTitulos));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            // Clause 4.2 refers to literal (ii) of this subclause by number. Changing the
            // numbering here means updating that reference as well.
            loParrafo.add(new Phrase("4.1 Forma del desembolso. ANDESUR CREDITOS realizará el desembolso del Principal mediante (i) transferencia electrónica a una cuenta bancaria "
                    + "del Cliente. (ii)) cualquier otro medio que para estos fines habilite ANDESUR CREDITOS y que será oportunamente comunicado al Cliente; y de acuerdo a las "
                    + "instrucciones impartidas por el Cliente en la Solicitud de Crédito.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("4.2 Plazo del desembolso. El desembolso del Principal será dentro del día hábil siguiente de suscrito este Contrato, pudiendo prolongarse en el "
                    + "eventual caso que se produzcan problemas técnicos en la plataforma de ANDESUR CREDITOS, pero en ningún caso en un plazo mayor a cinco (5) días hábiles desde "
                    + "la suscripción de este Contrato. Cuando el desembolso del Crédito se realice en cualquiera de las modalidades descritas en el literal (ii) de la subcláusula 4.1 "
                    + "de este Contrato, el Cliente deberá cobrar y/o acceder a los fondos del Crédito en un plazo máximo de siete (7) días calendarios, caso contrario, se entenderá "
                    + "que el Cliente ha renunciado al Crédito, en cuyo caso, ANDESUR CREDITOS podrá anular desembolso al Cliente.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Quinta. - Del Plazo del Crédito", fontTitulos));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("El inicio del plazo del Crédito se cuenta desde la fecha en que (i) los fondos hayan sido remitidos a la cuenta bancaría del Cliente tratándose de "
                    + "desembolsos mediante transferencia electrónica de dinero; (ii) de cualquier otra forma en que los fondos se encuentren a disposición del Cliente en los demás casos.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Sexta. - Del Pago", fontTitulos));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("6.1 Monto a pagar y forma de pago. El Cliente se compromete irrevocable e incondicionalmente a pagar el Monto Total del Crédito conforme a las cuotas "
                    + "y fechas establecidas en el cronograma de pago de la Hoja Resumen (cada fecha de Pago una, \"Fecha de Pago de la Cuota\" y conjuntamente \"Fechas de Pago de las Cuotas\"); "
                    + "es decir, el Principal( que incluye Monto desembolsado , Comisión de Cierre, y los intereses (compensatorios y moratorios que resulten aplicables), comisiones, gastos, seguros, "
                    + "costos, tributos, o penalidades que se encuentra detallado en este Contrato y la Hoja Resumen. Los medios de pago autorizados se detallan en la Hoja Resumen.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("6.2 Intereses. El Cliente reconoce y acepta que el Crédito concedido devengará intereses compensatorios según las tasas que figuran en la Hoja Resumen.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            // The penalty itself is left to the Hoja Resumen. It is printed there twice, as tiers
            // in the credit table and again in the PENALIDAD section.
            loParrafo.add(new Phrase("6.3 Penalidad por Pago Tardío. En el eventual caso que el Cliente no pague íntegramente cualquier cuota en la Fecha de Pago de la Cuota aplicable (incluyendo Principal y Prorrata "
                    + "de Comisión de Cierre); el Cliente estará automáticamente constituido en mora respecto del importe vencido, y desde el día siguiente de la Fecha de Pago de la Cuota hasta la fecha de "
                    + "pago efectivo, se aplicarán adicionalmente a los intereses compensatorios devengados, una penalidad por pago tardío detallada en la Hoja Resumen y acuerda reembolsar a ANDESUR CREDITOS "
                    + "todos los gastos y costos de cobranza (incluyendo sin limitarse a gastos de abogados) en que pudiera incurrir ANDESUR CREDITOS en los esfuerzos de cobranza.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("6.4 Pagos anticipados y prelación de pagos. El Cliente podrá prepagar, ya sea una parte o la totalidad del Monto Total del Crédito, en cualquier momento antes de las "
                    + "Fechas de Vencimiento de las Cuotas, sin penalidad alguna, debiendo (a) dar aviso a ANDESUR CREDITOS a través del correo electrónico registrado por el Cliente en la plataforma de ANDESUR CREDITOS "
                    + "y a la cuenta de correo de ANDESUR CREDITOS  info@credisur.example y (b) cancelar el monto del Principal, la prorrata respectiva de la Comisión de Cierre y los intereses compensatorios devengados hasta "
                    + "la fecha efectiva de pago.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            // The application order lists taxes first and Principal last. It refers to clause
            // seven by name, so the clause order around it must stay as it is.
            loParrafo.add(new Phrase("6.5 Prelación de pagos. En cualquier caso en que el Cliente realice un pago (ya sea que se trate de un prepago o un pago luego de la Fecha de Pago de la Cuota) los pagos serán imputados en "
                    + "el siguiente orden y forma: (i) impuestos (incluyendo el impuesto general a las ventas y el impuesto a las transacciones financieras); (ii) intereses compensatorios devengados (y penalidad por pago "
                    + "tardío luego); (iii) comisiones devengadas; (iv) gastos reembolsables (incluyendo sin limitarse a los detallados en el cláusula séptima) y (iv) Principal.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            // Extension terms: 25% of capital plus accrued interest, the commission share,
            // penalties and IGV, for an extra 30 days. The summary sheet repeats the same text in
            // its PRÓRROGA section, and the two copies must say the same thing.
            loParrafo.add(new Phrase("6.6 Prorroga de Fecha de Pago de la Cuota. El Cliente podrá prorrogar cualquier Fecha de Pago de la Cuota, para lo cual deberá pagar, antes de la Fecha de Pago de la Cuota "
                    + "que desea prorrogar, el 25% del capital, el íntegro de los intereses compensatorios, la prorrata de la Comisión de Cierre devengados o por devengarse hasta la Fecha de Pago de la Cuota que desea prorrogar, "
                    + "las penalidades por pago tardío, y los impuestos (IGV) correspondientes; en cuyo caso la Fecha de Pago de la Cuota que resulte aplicable se prorrogará automáticamente por un plazo adicional de treinta (30) "
                    + "días calendarios, y sin que se devenguen penalidad alguna a partir del día siguiente de la Fecha de Pago de la Cuota prorrogada.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Séptima. - Gastos y costos", fontTitulos));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("En el eventual caso que ANDESUR CREDITOS incurra en gastos o costos de cobranza ante la falta de pago de cualquier monto adeudado por el Cliente a ANDESUR CREDITOS con razón "
                    + "de este Contrato, como podría ser el caso de gastos de gestión de cobranza, notariales, legales, prejudiciales, judiciales, administrativos, entre otros, el Cliente acuerda asumir, pagar y reembolsar dichos "
                    + "gastos y costos debidamente acreditados en los que ANDESUR CREDITOS haya incurrido (incluyendo gastos de abogados), los cuales tendrán que ser pagados y reembolsados dentro del plazo de cinco (5) días hábiles "
                    + "desde la presentación de los mismos al Cliente; caso contrario, dichos gastos y costos serán adicionados al Crédito (incluyendo intereses compensatorios devengados y penalidad por pago tardío) y se les aplicarán "
                    + "los intereses compensatorios y penalidad por pago tardío que resulten aplicables al Crédito.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Octava. - Cesión de Derechos", fontTitulos)); 
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("El Cliente acepta en forma anticipada, incondicional e irrevocable y sin mayor formalidad que la firma de este Contrato, que ANDESUR CREDITOS podrá ceder sus derechos y obligaciones "
                    + "derivados del presente Contrato, ya sea en forma total o parcial, a favor de cualquier tercero. De otro lado, el Cliente no podrá ceder, ya sea en forma total o parcial, sus derechos y obligaciones en este "
                    + "Contrato sin la aprobación previa y por escrito de ANDESUR CREDITOS.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Novena. - Vigencia del Contrato", fontTitulos));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("El presente Contrato entrará en vigencia desde su suscripción, y permanecerá vigente hasta que el Cliente haya cancelado, a satisfacción de ANDESUR CREDITOS, el íntegro de "
                    + "cualquier monto adeudado a ANDESUR CREDITOS por concepto del Crédito; incluyendo sin limitarse al principal, intereses, penalidad, comisiones, tributos, y demás que resulten aplicables de acuerdo a "
                    + "este Contrato.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Décima. - Vencimiento Anticipado", fontTitulos));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Las Partes acuerdan que el Cliente incurrirá en un evento de incumplimiento (\"Evento de Incumplimiento\") cuando se configure cualquiera de los siguientes supuestos:", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("a) Si el Cliente dejara de pagar una o más cuotas en los plazos establecidos en el Cronograma de Pagos;", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("b) Incumplimiento del Cliente de cualquier obligación asumida en este Contrato (distinta de aquellas bajo el literal a) precedente);", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("c) Si ANDESUR CREDITOS detecta que cualquier declaración del Cliente hecha en este Contrato resultase falsa o inexacta;", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("d) Si mantener vigente el Crédito implica el incumplimiento de las políticas corporativas de ANDESUR CREDITOS o de alguna disposición legal, en "
                    + "especial aquellas referidas al lavado de activos y financiamiento del terrorismo.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("En el eventual caso que se configure un Evento de Incumplimiento, ANDESUR CREDITOS queda facultada para (i) dar por vencidas la(s) cuota(s) de pago y "
                    + "acelerar la(s) Fechas de Vencimiento de Cuotas; (ii) requerir al Cliente el pago del total de los montos adeudados a dicha fecha (ya sea por la vía judicial o extrajudicial); y, "
                    + "(iii) ANDESUR CREDITOS quedará liberada de sus obligaciones bajo este Contrato.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Décimo Primera. - Defectos de transacciones", fontTitulos));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("En caso el Cliente advierta alguno de los siguientes defectos: (i) interrupción del servicio o por otra falla relativa al buen funcionamiento de las "
                    + "instalaciones y plataformas virtuales; o (ii) por errores en la correcta asignación de cargos o abonos en sus cuentas, deberá comunicárselo inmediatamente a "
                    + "ANDESUR CREDITOS, a través de los canales de atención al Cliente señalados en el Hoja Resumen, para su pronta atención.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Décimo Segunda. - Modificaciones del Contrato", fontTitulos));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            // Refers to clause six by its ordinal. Inserting or removing a clause before it means
            // renumbering this reference.
            loParrafo.add(new Phrase("Queda expresamente convenido entre las partes que ANDESUR CREDITOS podrá variar la tasa de interés a que se refiere la cláusula sexta (del Pago), "
                    + "en los siguientes supuestos: (i) la novación de la obligación considerando para tal efecto lo dispuesto en el Código Civil y, (ii) en caso exista negociación efectiva "
                    + "al momento de contratar y en cada oportunidad en que se realicen modificaciones.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("El Cliente autoriza que las condiciones, las comisiones, los gastos y la penalidad pactadas en este contrato, podrán ser modificadas unilateralmente por "
                    + "ANDESUR CREDITOS, de acuerdo con lo dispuesto por el artículo 93 del Código de Protección y Defensa del Consumidor (Ley N° 29571), debiendo comunicar ello al "
                    + "Cliente con una anticipación no menor a 45 días calendario, a la fecha de entrada en vigencia de las mismas y/o a la fecha en la que regirán las nuevas condiciones "
                    + "del Contrato, o cualquier otro plazo que las disposiciones legales establezcan.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("ANDESUR CREDITOS se reserva el derecho de modificar en cualquier momento las condiciones contractuales cuando, a criterio de ANDESUR CREDITOS, "
                    + "se presente alguno de los siguientes supuestos: (i) ocurra un incremento del crédito aceptado expresamente por el Cliente, (ii) modifique el régimen tributario, legal y "
                    + "político vigente de forma tal que ello genere un efecto adverso o costo adicional a ANDESUR CREDITOS en relación con las operaciones comerciales, (iii) modificaciones "
                    + "en la legislación vigente que cambien las condiciones actuales del mercado financiero, del mercado de capitales, política monetaria y/o del país y que por ello se cambien las "
                    + "condiciones económicas, financieras, bancarias de manera interna y/o externa; (iv) variación en la calidad crediticia del Cliente; (v) funcionamiento o tendencia del mercado; y/o "
                    + "(vi) encarecimiento de los servicios prestados por terceros, cuyos costos son trasladados al Cliente, o de los costos de prestación de los productos y servicios ofrecidos por ANDESUR "
                    + "CREDITOS. Las modificaciones serán informadas al Cliente en la oportunidad establecida en la legislación vigente y por los medios que determina la ley aplicable en el siguiente orden: "
                    + "(i) comunicaciones al domicilio señalado en la Solicitud, correo electrónico y/o domicilio del Cliente, (ii) llamadas telefónicas y; de manera complementaria, se podrá informar mediante: iii) vía portal "
                    + "de internet (www.credisur.example), (iv) publicaciones en las oficinas de ANDESUR CREDITOS, y/o a través de los demás medios que ANDESUR CREDITOS ponga a disposición del Cliente.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("En caso el Cliente no esté de acuerdo con las modificaciones podrá optar por resolver el contrato dentro de dicho plazo, y el Cliente tendrá 45 días calendario, "
                    + "contados a partir de la fecha en que manifestó a ANDESUR CREDITOS su disconformidad por escrito, para efectuar el pago total del Crédito, sus intereses compensatorios, "
                    + "penalidad por pago tardío (según corresponda), comisiones y gastos, en forma previa a la resolución del contrato.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("La negativa del Cliente a la incorporación de servicios no relacionados directamente al crédito, no implica la resolución del contrato.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Décimo Tercera. - Protección de Datos Personales", fontTitulos));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("ANDESUR CREDITOS informa al Cliente que, de acuerdo a la Ley N° 29733 - Ley de Protección de Datos Personales, su Reglamento aprobado mediante Decreto Supremo N° 003-2013-JUS "
                    + "y las demás disposiciones complementarias, ANDESUR CREDITOS está legalmente autorizado para tratar la información que el Cliente le entrega sobre su situación personal, financiera y crediticia "
                    + "(la \"Información\") con la finalidad de ejecutar la relación contractual que origina este contrato.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Asimismo, ANDESUR CREDITOS informa al Cliente que para dar cumplimiento a las obligaciones y/o requerimientos que se generen en virtud de las normas vigentes en el ordenamiento "
                    + "jurídico peruano y/o en normas internacionales que le sean aplicables, incluyendo pero sin limitarse a las vinculadas al sistema de prevención de lavado de activos y financiamiento del terrorismo "
                    + "y normas prudenciales, ANDESUR CREDITOS podrá dar tratamiento y eventualmente transferir su Información a autoridades y terceros autorizados por ley.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("El Cliente reconoce que estarán incluidos dentro de su Información todos aquellos datos, operaciones y referencias a los que ANDESUR CREDITOS pudiera acceder en el "
                    + "curso normal de sus operaciones, ya sea por haber sido proporcionados por el Cliente o por terceros o por haber sido desarrollados por ANDESUR CREDITOS, tanto en forma física, "
                    + "oral o electrónica y que pudieran calificar como \"Datos Personales\" conforme a la legislación de la materia.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("En virtud de lo señalado, el Cliente autoriza expresamente a ANDESUR CREDITOS a incorporar su Información al banco de datos personales de responsabilidad de "
                    + "ANDESUR CREDITOS, almacenar, dar tratamiento, procesar y transferir su Información a las centrales de riesgos, sus subsidiarias, afiliadas, y socios comerciales, (los \"Terceros\") "
                    + "conforme a los procedimientos que ANDESUR CREDITOS determine en el marco de sus operaciones habituales.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Asimismo, el Cliente autoriza a ANDESUR CREDITOS a utilizar su Información a efectos de: (i) ofrecerle, a través de cualquier medio escrito, verbal, electrónico "
                    + "y/o informático, cualquiera de los productos o servicios del activo que ANDESUR CREDITOS brinda, (ii) ofrecerle, a través de cualquier medio escrito, verbal, electrónico "
                    + "y/o informático, cualquier otro producto o servicio de ANDESUR CREDITOS y, (iii) transferirla a los \"Terceros\" a efectos de que cada una de ellos pueda ofrecerle sus productos "
                    + "o servicios, a través de cualquier medio escrito, verbal, electrónico y/o informático.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("El Cliente reconoce haber sido informado que su Información podrá ser conservada, tratada y transferida por ANDESUR CREDITOS a los \"Terceros\" hasta diez años "
                    + "después de que finalice su relación contractual con ANDESUR CREDITOS.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("El Cliente puede ejercer sus derechos de acceso, rectificación, cancelación y oposición, siempre que cumpla con los requisitos exigidos por las normas aplicables, "
                    + "dirigiéndose a ANDESUR CREDITOS de forma presencial en cualquiera de sus oficinas a nivel nacional en el horario establecido para la atención al público, vía correo electrónico "
                    + "info@credisur.example , vía el portal de internet www.credisur.example ó vía telefónica 999888777.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("El Cliente se obliga a mantener permanentemente actualizada su Información durante la vigencia de este contrato, especialmente en cuanto se refiere a su nacionalidad, "
                    + "lugar de residencia, teléfonos de contacto ó situación fiscal.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Décimo Cuarta. - Autorización para grabar Conversaciones", fontTitulos));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("El Cliente autoriza a ANDESUR CREDITOS a grabar cualquier tipo de conversación, solicitud, autorización, instrucción, adquisición y en general cualquier otro tipo de orden o "
                    + "manifestación de voluntad, relacionado con el Crédito, comprometiéndose a mantener absoluta reserva de las mismas.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Décimo Quinta. - Autorización para Gestión de Cobranza", fontTitulos));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("El cliente faculta irrevocablemente a Andesur Creditos S.A.C. para efectuar las gestiones de cobranza que estime conveniente, en forma verbal o escrita, "
                    + "pudiendo efectuarse ésta de forma directa o a través de empresas de cobranza contratadas para tal fin. De igual forma el cliente faculta a Andesur Creditos S.A.C."
                    + "a trasladar información a la(s) empresa(s) de cobro contratadas, tales como:  dirección de domicilio, dirección de lugar de trabajo, dirección de correo electrónico, "
                    + "teléfonos, información relevante sobre la obligación de crédito como fechas de vencimiento, fechas recordatorias, valores a cancelar y demás información de ubicabilidad "
                    + "o condiciones de crédito necesarias para desarrollar la gestión de cobranzas.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Décimo Sexta. - Domicilio, legislación y jurisdicción aplicable.", fontTitulos));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("El Cliente señala como su domicilio el indicado en la Hoja Resumen y ANDESUR CREDITOS el que señala en la parte introductoria del presente Contrato. "
                    + "Las comunicaciones entre las partes deberán ser hechas por escrito y con cargo de recepción a los domicilios de cada parte. Cualquier cambio de domicilio del Cliente "
                    + "será oponible a ANDESUR CREDITOS en la medida que el mismo haya sido comunicado con treinta días calendarios de anticipación.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("El Cliente acepta que para todo lo no previsto en el presente Contrato se aplicará lo dispuesto en las disposiciones normativas vigentes y "
                    + "aplicables a las operaciones que involucra el presente Contrato.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Para todo lo relativo a la interpretación, cumplimiento y ejecución del presente Contrato, las partes se someten a la jurisdicción de los "
                    + "Jueces y Tribunales competentes del Distrito Judicial de Lima-Cercado, por lo que renuncian expresamente al fuero que les corresponda en razón de su domicilio presente o futuro.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Décimo Séptima. - Validez y eficacia de los documentos electrónicos", fontTitulos));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Las partes acuerdan que este Contrato será firmado por medio de documento electrónico. De tal manera, aceptan y consienten que están obligadas a cumplir con todo lo "
                    + "estipulado en el presente Contrato desde su fecha de suscripción.", fontContenido));            
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("De igual modo, las partes acuerdan que el medio utilizado para la suscripción del presente Contrato, tiene la misma validez y eficacia "
                    + "jurídica que el uso de una firma manuscrita.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Firmas electrónicas de ANDESUR CREDITOS S.A.C.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            // The signature is read from a fixed absolute path. A missing or unreadable file
            // throws here, and the method returns false before the contract is finished. The image
            // is scaled to 50% and reused in the summary sheet's signature table.
            Image imagen = Image.getInstance("/ftia/img/firma_GG.png");
            imagen.scalePercent(50);
            loParrafo.add(imagen);
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Nombre: Luis Ramos Vega", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Cargo: Gerente General", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Firma electrónica del Cliente.", fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            loParrafo.add(new Phrase("Nombre y Apellidos: " + p_oCredito.getCliente().getNombre() + " " 
                            + p_oCredito.getCliente().getApePat() + " " + p_oCredito.getCliente().getApeMat(), fontContenido));
            loParrafo.add(new Phrase(Chunk.NEWLINE));
            // The client's PIN stands in for the signature line and is printed again in the
            // summary sheet's signature table.
            loParrafo.add(new Phrase("PIN del Cliente: " + p_oCredito.getNroPin(), fontContenido));
            
            // The body is attached only now, after every phrase has been added, so nothing reaches
            // the page until the paragraph is complete.
            loDoc.add(loParrafo);
            // Closing the document writes the rest of the PDF. The contract is finished before the
            // summary sheet is started.
            loDoc.close();
            
            /*------------------------- HOJA RESUMEN ---------------------------------*/
            FileOutputStream loArchivoHR = new FileOutputStream("/ftia/files/contratos/" + p_oCredito.getPagare() + "_HR.pdf");
            // Same page size and margins as the contract, so both files print alike.
            Document loDocHR = new Document(PageSize.A4, 50, 50, 50, 50);
            PdfWriter.getInstance(loDocHR, loArchivoHR);
            loDocHR.open();
            
            Paragraph loTituloHR = new Paragraph();
            loTituloHR.add(new Phrase("Hoja Resumen", fontTitulos));
            loTituloHR.setAlignment(Element.ALIGN_CENTER);
            loDocHR.add(loTituloHR);
            
            Paragraph loParrafoHR = new Paragraph();
            loParrafoHR.setAlignment(Element.ALIGN_JUSTIFIED);
            // This opening paragraph binds the summary sheet to the contract. The contract in turn
            // defines the Hoja Resumen as part of itself.
            loParrafoHR.add(new Phrase("Esta Hoja Resumen (la \"Hoja Resumen\") forma parte integrante del Contrato de Crédito (el \"Contrato\"). "
                    + " entre ANDESUR CREDITOS SAC y el Cliente Los términos que no se encuentren definidos en esta Hoja Resumen tendrán el "
                    + "significado que se le atribuye a los mismos en el Contrato. La Persona natural que suscriba esta Hoja Resumen en calidad de \"Cliente\", se adhiere a los términos y condiciones "
                    + "del Contrato, ratificando los términos del Contrato y aceptando expresamente todos los roles, derechos y responsabilidades que les correspondan en calidad de Cliente bajo el Contrato.", fontContenido));
            
            loDocHR.add(loParrafoHR);
            
            // A paragraph holding only a line break is the spacer used between the blocks of the
            // summary sheet.
            loDocHR.add(new Paragraph(new Phrase(Chunk.NEWLINE)));
            
            // A PdfPTable fills its cells left to right, row by row. In this two-column table each
            // label and the value after it share a row only when every label is followed by
            // exactly one value cell. One cell added or removed shifts every later pair by one
            // column.
            PdfPTable tablaDatos = new PdfPTable(2); // 2 columnas
            tablaDatos.setWidthPercentage(100);
            Paragraph titTabDat = new Paragraph("DATOS DEL CLIENTE", fontTitulos);
            PdfPCell celdaTituloDatos = new PdfPCell(titTabDat);
            // The title cell spans both columns, so the label/value pairs start on the next row.
            celdaTituloDatos.setColspan(2); // Combinar las columnas
            celdaTituloDatos.setHorizontalAlignment(Element.ALIGN_CENTER); // Centrar el título
            tablaDatos.addCell(celdaTituloDatos);

            tablaDatos.addCell(new Phrase("Nombres y Apellidos Completos", fontContenido));
            tablaDatos.addCell(new Phrase(p_oCredito.getCliente().getNombre() + " " + p_oCredito.getCliente().getApePat() + " " + p_oCredito.getCliente().getApeMat(), fontContenido));
            tablaDatos.addCell(new Phrase("Nº DNI", fontContenido));
            tablaDatos.addCell(new Phrase("Nacionalidad", fontContenido));
            tablaDatos.addCell(new Phrase("Peruana", fontContenido));
            tablaDatos.addCell(new Phrase("Sexo", fontContenido));
            tablaDatos.addCell(new Phrase(p_oCredito.getCliente().getDesSex(), fontContenido));
            tablaDatos.addCell(new Phrase("Domicilio", fontContenido));
            tablaDatos.addCell(new Phrase("Teléfono fijo", fontContenido));
            tablaDatos.addCell(new Phrase(p_oCredito.getCliente().getCelular(), fontContenido));
            tablaDatos.addCell(new Phrase("Teléfono celular", fontContenido));
            tablaDatos.addCell(new Phrase(p_oCredito.getCliente().getTelefono(), fontContenido));
            tablaDatos.addCell(new Phrase("Correo Electrónico", fontContenido));
            tablaDatos.addCell(new Phrase(p_oCredito.getCliente().getCorreo(), fontContenido));
            tablaDatos.addCell(new Phrase("Profesión o actividad principal", fontContenido));
            tablaDatos.addCell(new Phrase(p_oCredito.getCliente().getDesOcu(), fontContenido));
            tablaDatos.addCell(new Phrase("Empleador", fontContenido));
            tablaDatos.addCell(new Phrase("RUC del Empleador", fontContenido));
            tablaDatos.addCell(new Phrase("Convenio con Andesur Creditos", fontContenido));
            
            // The agreement value is printed as returned, with no label of its own beyond the row
            // heading.
            tablaDatos.addCell(new Phrase(p_oCredito.getConvenio(), fontContenido));
            tablaDatos.addCell(new Phrase("Fecha de nacimiento", fontContenido));
            // Unlike the contract, which concatenates the birth date, this calls toString()
            // directly. A null date throws here, the summary sheet is left unfinished, and the
            // method returns false.
            tablaDatos.addCell(new Phrase(p_oCredito.getCliente().getFecNac().toString(), fontContenido));

            loDocHR.add(tablaDatos);
            
            loDocHR.add(new Paragraph(new Phrase(Chunk.NEWLINE)));
            
            
            
            PdfPTable tablaCredito = new PdfPTable(2); // 2 columnas
            tablaCredito.setWidthPercentage(100);
            Paragraph titTabCre = new Paragraph("DATOS DEL CRÉDITO", fontTitulos);
            PdfPCell celdaTituloCreditos = new PdfPCell(titTabCre);
            celdaTituloCreditos.setColspan(2); // Combinar las columnas
            celdaTituloCreditos.setHorizontalAlignment(Element.ALIGN_CENTER); // Centrar el título
            tablaCredito.addCell(celdaTituloCreditos);
            
            tablaCredito.addCell(new Phrase("Tipo de Crédito", fontContenido));
            tablaCredito.addCell(new Phrase("Crédito Consumo", fontContenido));
            tablaCredito.addCell(new Phrase("Número de crédito", fontContenido));
            // The pagaré number is shown as the credit number, and it is the same value that names
            // both PDF files.
            tablaCredito.addCell(new Phrase(p_oCredito.getPagare(), fontContenido));
            tablaCredito.addCell(new Phrase("Fecha de Contrato", fontContenido));
            tablaCredito.addCell(new Phrase(LibFunc.getFechaActual(), fontContenido));
            tablaCredito.addCell(new Phrase("Moneda", fontContenido));
            tablaCredito.addCell(new Phrase("SOLES", fontContenido));
            tablaCredito.addCell(new Phrase("Plazo del crédito", fontContenido));
            // The term is not stored. It is derived as 30 days per instalment, so 6 instalments
            // print "180 días". It stays right only while the schedule uses monthly instalments
            // counted as 30 days.
            tablaCredito.addCell(new Phrase(String.valueOf(p_oCredito.getCuotas() * 30) + " días", fontContenido));
            tablaCredito.addCell(new Phrase("Monto solicitado",fontContenido));
            // The requested amount prints as String.valueOf renders it, with no thousands
            // separator or fixed decimals.
            tablaCredito.addCell(new Phrase("S/ " + String.valueOf(p_oCredito.getCapSol()),fontContenido));
            
            // The left cell lists the three parts of the Principal, one per line, under a heading
            // line.
            Paragraph loParDet = new Paragraph();
            loParDet.add(new Phrase("Monto a Financiar incluye", fontContenido));
            loParDet.add(new Phrase(Chunk.NEWLINE));
            loParDet.add(new Phrase("- Monto desembolsado", fontContenido));
            loParDet.add(new Phrase(Chunk.NEWLINE));
            loParDet.add(new Phrase("- Comisión de cierre", fontContenido));
            loParDet.add(new Phrase(Chunk.NEWLINE));
            loParDet.add(new Phrase("- Total monto a financiar (Principal)", fontContenido));
            // The trailing line break keeps the left cell as tall as the amounts cell next to it.
            loParDet.add(new Phrase(Chunk.NEWLINE));
            
            tablaCredito.addCell(loParDet);
            
            
            Paragraph loParDet01 = new Paragraph();
            // The leading line break skips the heading line of the left cell, so each amount sits
            // beside its item: disbursed, commission, total.
            loParDet01.add(new Phrase(Chunk.NEWLINE));
            loParDet01.add(new Phrase(String.valueOf("S/ " + p_oCredito.getCapSol()), fontContenido));
            loParDet01.add(new Phrase(Chunk.NEWLINE));
            loParDet01.add(new Phrase(String.valueOf("S/ " + p_oCredito.getComision()), fontContenido));
            loParDet01.add(new Phrase(Chunk.NEWLINE));
            // The parentheses make the sum numeric before it is joined to "S/ ". Without them the
            // two numbers would be appended as text: 1000 and 50 would print as "S/ 100050"
            // instead of "S/ 1050". This sum is the Principal, which the contract defines as the
            // disbursed amount plus the closing commission.
            loParDet01.add(new Phrase(String.valueOf("S/ " + (p_oCredito.getCapSol() + p_oCredito.getComision())), fontContenido));
            
            tablaCredito.addCell(loParDet01);
            
            // The (*) points to the footnote added after this table, which states that the TEA is
            // fixed and based on a 360-day year.
            tablaCredito.addCell(new Phrase("Tasa de Interés Efectiva Anual Compensatoria (TEA) (*)", fontContenido));
            tablaCredito.addCell(new Phrase(String.valueOf(p_oCredito.getTasa()) + " %", fontContenido));
            tablaCredito.addCell(new Phrase("Monto total de intereses compensatorios a pagar", fontContenido));
            tablaCredito.addCell(new Phrase("S/ "+ String.valueOf(p_oCredito.getInteres()), fontContenido));
            tablaCredito.addCell(new Phrase("Tasa IGV vigente", fontContenido));
            // The IGV rate is fixed text. The IGV column of the schedule comes from the database,
            // so a rate change has to be made in both places.
            tablaCredito.addCell(new Phrase("18 %", fontContenido));
            
            tablaCredito.addCell(new Phrase("ITF (Impuesto a las Transacciones Financieras)", fontContenido));
            // The ITF rate is likewise text only. Per-instalment ITF amounts come from nMonITF in
            // the schedule.
            tablaCredito.addCell(new Phrase("0.005%  del valor de la operación afecta.", fontContenido));
            
            tablaCredito.addCell(new Phrase("Comisión de Cierre", fontContenido));
            // The commission is shown as a percentage of the requested amount. A commission of 50
            // on 1000 prints "5.0 %" when the getters return floating-point values. No rounding is
            // applied, so a ratio such as 1/3 prints every digit String.valueOf produces.
            tablaCredito.addCell(new Phrase(String.valueOf(((p_oCredito.getComision() / p_oCredito.getCapSol())*100.0)) + " %", fontContenido));
            tablaCredito.addCell(new Phrase("Tasa de Costo Efectiva Anual (TCEA) inc. IGV", fontContenido));
            // The TCEA is printed as supplied by the credit and is not recomputed from the TEA,
            // commission or schedule.
            tablaCredito.addCell(new Phrase(String.valueOf(p_oCredito.getCosEfe()) + " %", fontContenido));
            tablaCredito.addCell(new Phrase("Penalidad por Pago Tardío", fontContenido));
            
            Paragraph loParDet02 = new Paragraph();
            // Late-payment tiers in soles, by days overdue: 1–7, 8–15, 16–30 and over 30. The same
            // tiers are repeated in the PENALIDAD section further down, so any change must be made
            // in both places.
            loParDet02.add(new Phrase("De 1 a 7 días de vencido = 15 soles", fontContenido));
            loParDet02.add(new Phrase(Chunk.NEWLINE));
            loParDet02.add(new Phrase("De 8 a 15 días de vencido = 25 soles", fontContenido));
            loParDet02.add(new Phrase(Chunk.NEWLINE));
            loParDet02.add(new Phrase("De 16 a 30 días de vencido = 50 soles", fontContenido));
            loParDet02.add(new Phrase(Chunk.NEWLINE));
            loParDet02.add(new Phrase("> a 30 días de vencido = 75 soles", fontContenido));
            
            tablaCredito.addCell(loParDet02);
            
            
            tablaCredito.addCell(new Phrase("MONTO TOTAL A PAGAR: (No incluye  ITF)", fontContenido));
            // The total excludes ITF, as its label says. It is taken from the credit, not summed
            // from the schedule rows.
            tablaCredito.addCell(new Phrase("S/ " + String.valueOf(p_oCredito.getMonTot()), fontContenido));
        
            loDocHR.add(tablaCredito);
            
            // This footnote belongs to the asterisk on the TEA label in the table just added.
            loDocHR.add(new Paragraph(new Phrase("(*) La TEA compensatoria es fija; por lo que no será materia de variación."
                    + " Para el cálculo de las mismas se considera un año de 360 días.", fontContenido)));
            
            loDocHR.add(new Paragraph(new Phrase(Chunk.NEWLINE)));

            
            // Every schedule row must add exactly seven cells, in the same order as the seven
            // headers below. Otherwise cuota, date and amounts drift into the wrong columns.
            PdfPTable tablaPPG = new PdfPTable(7); // 7 columnas
            tablaPPG.setWidthPercentage(100);
            // The title cell spans all seven columns, so the header row starts cleanly on the next
            // line.
            PdfPCell celdaTituloPPG = new PdfPCell(new Paragraph("CRONOGRAMA DE PAGOS EXPRESADO EN SOLES (S/)", fontTitulos));
            celdaTituloPPG.setColspan(7); // Combinar las columnas
            celdaTituloPPG.setHorizontalAlignment(Element.ALIGN_CENTER); // Centrar el título
            tablaPPG.addCell(celdaTituloPPG);
            
            tablaPPG.addCell(new Phrase("Cuota", fontContenido));
            tablaPPG.addCell(new Phrase("Fecha", fontContenido));
            tablaPPG.addCell(new Phrase("Capital", fontContenido));
            tablaPPG.addCell(new Phrase("Interés", fontContenido));
            tablaPPG.addCell(new Phrase("IGV", fontContenido));
            tablaPPG.addCell(new Phrase("ITF", fontContenido));
            tablaPPG.addCell(new Phrase("Cuota", fontContenido));
            
            // El cursor llega ya posicionado en la primera cuota
            do {
                // getInt likewise returns 0 for a NULL instalment number.
                tablaPPG.addCell(new Phrase(String.valueOf(p_rsPPG.getInt("nNumero")), fontContenido));
                // java.sql.Date.toString() prints the date as yyyy-mm-dd, so schedule dates use
                // that format rather than the long date used in the closing paragraph. A NULL
                // dFecha makes getDate return null, and toString() then throws, which ends
                // generation with false.
                tablaPPG.addCell(new Phrase(p_rsPPG.getDate("dFecha").toString(), fontContenido));
                // JDBC getDouble returns 0 for SQL NULL, so a missing amount prints as "S/ 0.0"
                // rather than failing. Amounts are not formatted to two decimals: 125.5 prints as
                // "S/ 125.5".
                tablaPPG.addCell(new Phrase("S/ " + String.valueOf(p_rsPPG.getDouble("nCapita")), fontContenido));
                tablaPPG.addCell(new Phrase("S/ " + String.valueOf(p_rsPPG.getDouble("nIntere")), fontContenido));
                tablaPPG.addCell(new Phrase("S/ " + String.valueOf(p_rsPPG.getDouble("nMonIGV")), fontContenido));
                tablaPPG.addCell(new Phrase("S/ " + String.valueOf(p_rsPPG.getDouble("nMonITF")), fontContenido));
                tablaPPG.addCell(new Phrase("S/ " + String.valueOf(p_rsPPG.getDouble("nMonCuo")), fontContenido));
            } while (p_rsPPG.next());

            loDocHR.add(tablaPPG);
            
            loDocHR.add(new Paragraph(new Phrase(Chunk.NEWLINE)));
            
            
            // Two-column table: four label/value rows and then a full-width note.
            PdfPTable tablaCuenta = new PdfPTable(2); 
            tablaCuenta.setWidthPercentage(100);
            PdfPCell celdaTituloCuenta = new PdfPCell(new Paragraph("CUENTA DEL CLIENTE", fontTitulos));
            celdaTituloCuenta.setColspan(2); 
            celdaTituloCuenta.setHorizontalAlignment(Element.ALIGN_CENTER); 
            tablaCuenta.addCell(celdaTituloCuenta);
            
            tablaCuenta.addCell(new Phrase("Entidad Bancaria",fontContenido));
            tablaCuenta.addCell(new Phrase(p_oCredito.getDesBan(),fontContenido));
            tablaCuenta.addCell(new Phrase("Moneda",fontContenido));
            tablaCuenta.addCell(new Phrase("Soles",fontContenido));
            tablaCuenta.addCell(new Phrase("Número de cuenta",fontContenido));
            tablaCuenta.addCell(new Phrase(p_oCredito.getCuenta(),fontContenido));
            tablaCuenta.addCell(new Phrase("Código de cuenta interbancario (CCI)",fontContenido));
            tablaCuenta.addCell(new Phrase(p_oCredito.getCCI(),fontContenido));
            
            // The note restates declaration (d) of the contract, that the account belongs to the
            // client, and spans both columns.
            PdfPCell celdaPieCuenta = new PdfPCell(new Paragraph("La cuenta del cliente , es la cuenta abierta en el sistema financiero y que el cliente declara  es de su titularidad y  es la que autoriza a  Andesur Creditos  SAC realizar del abono del importe del crédito solicitado.", fontContenido));
            celdaPieCuenta.setColspan(2); 
            celdaPieCuenta.setHorizontalAlignment(Element.ALIGN_JUSTIFIED); 
            tablaCuenta.addCell(celdaPieCuenta);
            
            loDocHR.add(tablaCuenta);
            
            // A one-column table of sections. Each section is a centred title cell followed by one
            // justified body cell, and the order of the addCell calls is the order printed.
            PdfPTable tablaCondiciones = new PdfPTable(1);
            tablaCondiciones.setWidthPercentage(100);
            /*DESEMBOLSO*/
            PdfPCell celdaTituloDesembolso = new PdfPCell(new Paragraph("DESEMBOLSO DEL CRÉDITO", fontTitulos));
            celdaTituloDesembolso.setHorizontalAlignment(Element.ALIGN_CENTER); 
            tablaCondiciones.addCell(celdaTituloDesembolso);
            
            Paragraph desembolso = new Paragraph("El desembolso del Monto a Financiar (Principal) se realizará mediante: \n\n"
                                        + "(i) transferencia electrónica a una cuenta bancaria del Cliente.\n"
                                        + "(ii) cualquier otro medio que para estos fines habilite ANDESUR CREDITOS SAC y que será oportunamente comunicado al Cliente.\n\n"
                                        + "Importante: Si la cuenta bancaria no corresponde al titular del préstamo la transferencia electrónica no será procesada, siendo "
                                        + "responsable el cliente por la demora que ello implique en desembolso.", fontContenido);                       
            
            PdfPCell celdaDesembolso = new PdfPCell(desembolso);
            celdaDesembolso.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            tablaCondiciones.addCell(celdaDesembolso);
            
            /*FORMAS DE PAGO*/
            PdfPCell celdaTituloForma = new PdfPCell(new Paragraph("FORMAS DE PAGO", fontTitulos));
            celdaTituloForma.setHorizontalAlignment(Element.ALIGN_CENTER); 
            tablaCondiciones.addCell(celdaTituloForma);
            
            
            // Payment channels, with the channel on the left and the instructions on the right.
            // Intro, bank name, footer and notes each span both columns.
            PdfPTable tablaPago = new PdfPTable(2);
            PdfPCell celda = new PdfPCell(new Paragraph("Los pagos bajo el Contrato deberán hacerse en cualquiera de los siguientes sistemas de recaudación:", fontContenido));
            celda.setColspan(2);
            celda.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            tablaPago.addCell(celda);
            
            PdfPCell celda01 = new PdfPCell(new Paragraph("Banco de Crédito del Perú – BCP", fontContenido));
            celda01.setColspan(2);
            celda01.setHorizontalAlignment(Element.ALIGN_CENTER);
            tablaPago.addCell(celda01);
            
            tablaPago.addCell(new Paragraph("Banca Electrónica  \nwww.viabcp.com.pe", fontContenido));
            tablaPago.addCell(new Paragraph("Transferencia a  la cuenta corriente en soles N° 000-0000000-0-00", fontContenido));
            tablaPago.addCell(new Paragraph("Cajero Automático BCP(*)", fontContenido));
            tablaPago.addCell(new Paragraph("Transferencia entre cuentas BCP o depósito en efectivo  a  la cuenta corriente en soles N° 000-0000000-0-00", fontContenido));
            tablaPago.addCell(new Paragraph("Agencia BCP(*)", fontContenido));
            tablaPago.addCell(new Paragraph("Depósito en efectivo la cuenta corriente en soles N° 000-0000000-0-00", fontContenido));
            tablaPago.addCell(new Paragraph("Agente BCP(*)", fontContenido));
            tablaPago.addCell(new Paragraph("Depósito en efectivo la cuenta corriente en soles N° 000-0000000-0-00", fontContenido));
            
            PdfPCell celda02 = new PdfPCell(new Paragraph("Para todos los casos la identificación es el DNI del cliente", fontContenido));
            celda02.setColspan(2);
            celda02.setHorizontalAlignment(Element.ALIGN_CENTER);
            tablaPago.addCell(celda02);
            
            // The asterisks on the channel names above refer to this note. The steps it gives are
            // the payment procedure the contract's clause 6.1 refers to.
            Paragraph texto03 = new Paragraph("(*) Para depósitos en efectivo realizados desde sedes de provincia el cliente deberá asumir el importe de comisión interplaza que el BCP cobre, debiendo ingresar a la cuenta de Andesur Creditos SAC "
                    + "el monto exacto de la deuda. \n\nPara todos los casos el cliente deberá cumplir el siguiente procedimiento: \n"
                    + "1) Ingresa a la Plataforma web Credisur con tu usuario y clave, elige la opción “Mis Solicitudes” y visualiza tu deuda a la fecha o llama al 999 888 777, ten presente que el saldo de deuda se actualiza diariamente.\n"
                    + "2) Con el monto exacto de deuda, abona a la cuenta corriente en soles N° 000-0000000-0-00, a través de los canales disponibles en BCP.\n"
                    + "3) Recuerda que debes enviar el voucher o constancia de abono a info@credisur.example o como Imagen al WhatsApp 999 888 777, siempre colocando tu nombre y apellido en la parte superior del voucher para reconocer tu pago.\n\n"
                    + "ANDESUR CREDITOS SAC se reserva el derecho a incorporar medios alternativos de pago, ya sea, depósitos o transferencias en cuentas bancarias alternas y/o el pago directo en establecimientos autorizados u otros, que serán "
                    + "notificados oportunamente al Cliente ya sea por: comunicado enviado a domicilio, vía correo electrónico, vía el portal de internet, y de manera complementaria, se podrá informar en las instalaciones de "
                    + "ANDESUR CREDITOS SAC u otro medio alternativo usado previamente por las partes como medio de comunicación.", fontContenido);
            PdfPCell celda03 = new PdfPCell(texto03);
            celda03.setColspan(2);
            celda03.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            tablaPago.addCell(celda03);
            
            // Adding a PdfPTable as a cell nests the whole payment table inside one cell of the
            // section table.
            tablaCondiciones.addCell(tablaPago);
            
            
            /*PENALIDAD POR PAGO TARDIO*/
            PdfPCell celdaTituloPenalidad = new PdfPCell(new Paragraph("PENALIDAD POR PAGO TARDÍO", fontTitulos));
            celdaTituloPenalidad.setHorizontalAlignment(Element.ALIGN_CENTER); 
            tablaCondiciones.addCell(celdaTituloPenalidad);
            
            // Same tiers as the credit table above. The penalty is charged according to the range
            // the days overdue fall into, per instalment.
            Paragraph penalidad = new Paragraph("Penalidad por Pago Tardío. La penalidad por cuota vencida por día calendario es según detalle:\n"
                    + "De 1 a 7 días de vencido = 15 soles\n"
                    + "De 8 a 15 días de vencido = 25 soles\n"
                    + "De 16 a 30 días de vencido = 50 soles\n"
                    + "> a 30 días de vencido = 75 soles\n\n"
                    + "El importe de la Penalidad por Pago Tardío se calcula sobre el rango de los días en exceso a la fecha de pago de cada cuota. En el eventual caso que el Cliente incumpla con sus obligaciones de pago, "
                    + "ANDESUR CREDITOS SAC se reserva el derecho de reportarlo a las centrales de riesgo y derivará su caso a una agencia de cobranzas.", fontContenido);
                    
            PdfPCell celdaPenalidad = new PdfPCell(penalidad);
            celdaPenalidad.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            tablaCondiciones.addCell(celdaPenalidad);
            
            
            /*COMISIÓN DE CIERRE*/
            PdfPCell celdaTituloComision = new PdfPCell(new Paragraph("COMISIÓN DE CIERRE", fontTitulos));
            celdaTituloComision.setHorizontalAlignment(Element.ALIGN_CENTER); 
            tablaCondiciones.addCell(celdaTituloComision);
            
            // The closing commission is part of the Principal, which matches the disbursed +
            // commission = total cell in the credit table.
            Paragraph comision = new Paragraph("En la fecha del desembolso del Crédito, ANDESUR CREDITOS SAC cobrará una comisión de cierre al Cliente, la cual tiene por finalidad cubrir los gastos y costos "
                    + "incurridos por ANDESUR CREDITOS SAC en el análisis crediticio del Cliente y demás asociados con el otorgamiento del Crédito. El monto de la Comisión de Cierre se describe en la sección "
                    + "Datos del Crédito de esta Hoja Resumen. La Comisión de Cierre forma parte del Principal conjuntamente con el Monto desembolsado , "
                    + "de acuerdo al cronograma de pago incluida en la Hoja Resumen", fontContenido);
                    
            PdfPCell celdaComision = new PdfPCell(comision);
            celdaComision.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            tablaCondiciones.addCell(celdaComision);
            
            
            /*ITF*/
            PdfPCell celdaTituloITF = new PdfPCell(new Paragraph("ITF", fontTitulos));
            celdaTituloITF.setHorizontalAlignment(Element.ALIGN_CENTER); 
            tablaCondiciones.addCell(celdaTituloITF);
            
            // The ITF rules: amounts under S/ 1,000.00 round the tax to zero, larger ones add it
            // to the instalment, and both disbursement and instalment payment are taxed.
            Paragraph itf = new Paragraph("a) Operaciones por importe menor a S/ 1,000.00 el monto de ITF se redondea a S/0.00. \nb) Operaciones por importes igual o mayor a S/ 1,000.00, el monto de ITF forma parte de la cuota que pagara el cliente. "
                    + "\nc) Desembolso de crédito y pago de cuota, son operaciones afectas al ITF.", fontContenido);
                    
            PdfPCell celdaITF = new PdfPCell(itf);
            celdaITF.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            tablaCondiciones.addCell(celdaITF);
            
            
            /*GASTOS REEMBOLSABLE*/
            PdfPCell celdaTituloGR = new PdfPCell(new Paragraph("GASTOS REEMBOLSABLES", fontTitulos));
            celdaTituloGR.setHorizontalAlignment(Element.ALIGN_CENTER); 
            tablaCondiciones.addCell(celdaTituloGR);
            
            Paragraph gr = new Paragraph("En el eventual caso que ANDESUR CREDITOS SAC incurra en gastos o costos de cobranza ante la falta de pago de cualquier monto adeudado por el "
                    + "Cliente, el Cliente acuerda asumir, pagar y reembolsar dichos gastos y costos de cobranza debidamente acreditados en los que ANDESUR CREDITOS SAC haya incurrido "
                    + "(incluyendo gastos de abogados), los cuales tendrán que ser pagados y reembolsados a  ANDESUR CREDITOS SAC dentro del plazo de cinco (5) días hábiles desde la "
                    + "presentación de los mismos al Cliente; caso contrario, dichos gastos y costos serán adicionados al Crédito (incluyendo los intereses compensatorios devengados) y se les "
                    + "aplicarán los intereses compensatorios que resulten aplicables al Crédito.", fontContenido);
                    
            PdfPCell celdaGR = new PdfPCell(gr);
            celdaGR.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            tablaCondiciones.addCell(celdaGR);
            
            
            /*PAGOS ANTICIPADOS*/
            PdfPCell celdaTituloPA = new PdfPCell(new Paragraph("PAGOS ANTICIPADOS", fontTitulos));
            celdaTituloPA.setHorizontalAlignment(Element.ALIGN_CENTER); 
            tablaCondiciones.addCell(celdaTituloPA);
            
            Paragraph pa = new Paragraph("El Cliente podrá prepagar, ya sea una parte o la totalidad del Monto Total del Crédito, en cualquier momento "
                    + "antes de las Fechas de Pago, sin penalidad alguna, debiendo (a) dar aviso a ANDESUR CREDITOS  de acuerdo a lo indicado en "
                    + "Formas de Pago (b) cancelar el monto del Principal, la prorrata respectiva de la Comisión de Cierre y los intereses compensatorios "
                    + "devengados hasta la fecha efectiva de pago.", fontContenido);
                    
            PdfPCell celdaPA = new PdfPCell(pa);
            celdaPA.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            tablaCondiciones.addCell(celdaPA);
            
            
            /*PRORROGA DE FECHA DE PAGO DE LA CUOTA O PAGO*/
            PdfPCell celdaTituloProrroga = new PdfPCell(new Paragraph("PRORROGA DE FECHA DE PAGO DE LA CUOTA O PAGO", fontTitulos));
            celdaTituloProrroga.setHorizontalAlignment(Element.ALIGN_CENTER); 
            tablaCondiciones.addCell(celdaTituloProrroga);
            
            Paragraph prorroga = new Paragraph("El Cliente podrá prorrogar cualquier Fecha de Pago de la Cuota, para lo cual deberá pagar, "
                    + "antes de la Fecha de Pago de la Cuota que desea prorrogar, el 25% del capital, el íntegro de los intereses compensatorios, "
                    + "la prorrata de la Comisión de Cierre devengados o por devengarse hasta la Fecha de Pago de la Cuota que desea prorrogar, las "
                    + "penalidades por pago tardío, y los impuestos (IGV) correspondientes; en cuyo caso la Fecha de Pago de la Cuota que resulte "
                    + "aplicable se prorrogará automáticamente por un plazo adicional de treinta (30) días calendarios, y sin que se devenguen penalidad alguna "
                    + "a partir del día siguiente de la Fecha de Pago de la Cuota prorrogada.", fontContenido);
                    
            PdfPCell celdaProrroga = new PdfPCell(prorroga);
            celdaProrroga.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            tablaCondiciones.addCell(celdaProrroga);
            
            
            /*ATENCIÓN AL CLIENTE*/
            PdfPCell celdaTituloAtencion = new PdfPCell(new Paragraph("ATENCIÓN AL CLIENTE", fontTitulos));
            celdaTituloAtencion.setHorizontalAlignment(Element.ALIGN_CENTER); 
            tablaCondiciones.addCell(celdaTituloAtencion);
            
            Paragraph atencion = new Paragraph("Nos encontramos a su disposición para cualquier consulta con relación al "
                    + "Contrato y al Crédito en: \n"
                    + "Teléfonos: 999888777 \n"
                    + "Horario de Atención: Lunes a Viernes de 8.30am a 6.30pm \n"
                    + "Correo electrónico: info@credisur-peru.example \n"
                    + "Página Web: www.credisur.example", fontContenido);
                    
            PdfPCell celdaAtencion = new PdfPCell(atencion);
            celdaAtencion.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            tablaCondiciones.addCell(celdaAtencion);
            
            loDocHR.add(tablaCondiciones);
            
            loDocHR.add(new Paragraph(new Phrase(Chunk.NEWLINE)));
            
            // The closing statement lists everything the client acknowledges in this sheet and
            // embeds the long-form date returned by LibFunc at generation time.
            Paragraph loParrafoFinal = new Paragraph("El Cliente declara que tiene conocimiento de todo lo incorporado en esta Hoja Resumen, que incluye: el monto total "
                    + "a pagar, así como la forma y condiciones de pago, el cronograma de pago, la tasa de costo efectiva anual (TCEA) y la Tasa de interés efectiva anual compensatoria "
                    + "(TEA) y el monto total a pagar en razón de lo mismo, la penalidad por pago tardío, las comisiones, gastos y tributos aplicables al crédito, el derecho de efectuar "
                    + "el pago anticipado o prepago de los saldos, y cualquier otra información relevante vinculada al Contrato. Finalmente, el Cliente deja constancia que esta Hoja Resumen, "
                    + "así como el Contrato fueron entregados para su lectura, que se absolvieron sus dudas y que firma con pleno conocimiento de las condiciones establecidas en la Hoja Resumen "
                    + "y el Contrato. A los " + LibFunc.getFechaLargaActual() + ", en señal de conformidad y aceptación de los términos de esta Hoja Resumen y el Contrato suscriben "
                    + "la presente Hoja Resumen:", fontContenido);
            loParrafoFinal.setAlignment(Element.ALIGN_JUSTIFIED);
            
            loDocHR.add(loParrafoFinal);
            
            // Three blank lines leave signing space above the signature table.
            loDocHR.add(new Paragraph(new Phrase(Chunk.NEWLINE)));
            loDocHR.add(new Paragraph(new Phrase(Chunk.NEWLINE)));
            loDocHR.add(new Paragraph(new Phrase(Chunk.NEWLINE)));
            
            // The border is turned off on the default cell before any cell is added. Only cells
            // added afterwards through addCell(Phrase), addCell(String) or addCell(Image) inherit
            // it, so moving this line further down would leave the earlier signature cells framed.
            PdfPTable firmas = new PdfPTable(2);
            firmas.getDefaultCell().setBorder(0); 
            
            firmas.addCell(new Phrase("ANDESUR CREDITOS SAC   debidamente representada por", fontContenido));
            firmas.addCell(new Phrase("En calidad de Cliente bajo esta Hoja Resumen y el Contrato," , fontContenido));
            
            // This reuses the signature Image already loaded and scaled for the contract, so the
            // file is read once and both documents show it at the same 50% size.
            firmas.addCell(imagen);
            // The empty string fills the client's column in the image row. Without it the names
            // row below would start in the right-hand column and the two signature blocks would
            // cross over.
            firmas.addCell("");
            
            // Left column: the lender's signatory, written as fixed text that must match the
            // contract's own signature block.
            firmas.addCell(new Phrase("Nombre: Luis Ramos Vega \nCargo: Gerente General\nDNI: 40000000", fontContenido));
            
            // Right column: the client's name, the PIN and the address, the same values printed in
            // the contract's signature block.
            firmas.addCell(new Phrase("Nombre: " + p_oCredito.getCliente().getNombre() + " " 
                            + p_oCredito.getCliente().getApePat() + " " + p_oCredito.getCliente().getApeMat()
                            + "\nPIN del cliente: " + p_oCredito.getNroPin()+ "\nDomicilio: "
                            + p_oCredito.getCliente().getDireccion(),fontContenido));
            
            loDocHR.add(firmas);
            
            // Both PDFs are closed, and so finished, before the email step runs. Anything that
            // step reads from the contracts folder sees complete files.
            loDocHR.close();
    
            // This is the last step in the try block, so it runs only when both documents were
            // produced without an exception. Any exception it throws is caught below and makes the
            // result false, even though both PDF files were already written.
            mxEnviarCorreoDesembolso(p_oCredito.getPagare(), p_oCredito.getDesBan(), p_oCredito.getCuenta(), p_oCredito.getCliente().getNombre()
                    ,p_cMaiCli, p_cMaiUsu);
            
        } catch (Exception loErr) {
            // Every failure ends here, whatever the step. The message passed on can be null for
            // some exceptions, NullPointerException among them. Since the contract file is closed
            // before the summary starts, a failure after that point leaves a complete _C.pdf on
            // disk.
            setError(loErr.getMessage());
            llOk = false;
        }
        return llOk;
    }
    
}
