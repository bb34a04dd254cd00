package com.obratec.beans;

import com.obratec.utils.Mail;
import java.util.ArrayList;
import java.util.List;

// Notification e-mails for a credit: the disbursement notice and the day-closing notice,
// reporting any failure through setError.
public class CCreditos extends CBase {

	/**
	 * Sends the disbursement notice twice: first to the client with the contract documents
	 * attached, then to the staff address without attachments. Returns true only when both sends
	 * finish without an exception. Otherwise it returns false with the cause recorded through
	 * setError.
	 */
	private boolean mxEnviarCorreoDesembolso(String p_cPagare, String p_cBanco,
			String p_cCuenta, String p_cNombre, String p_cMaiCli,
			String p_cMaiUsu) {
		// Starts as true, and only the catch block changes it. A normal run through both sends
		// leaves it true.
		boolean llOk = true;
		// The Mail instance is created outside the try block. An exception thrown by its
		// constructor is not caught by this method and does not go through setError.
		Mail correo = new Mail();
		try {

			// Header and footer stay empty because the full layout, including its own footer, is
			// already inside the body string.
			String cabecera = "";

			// The whole message lives in this one string. The name, account number, bank and
			// client address are concatenated into the markup as given. In Java string
			// concatenation, a null argument appears in the mail as the literal text "null". The
			// fixed 650-pixel nested tables and the mso-table properties keep the layout stable in
			// mail clients that ignore modern CSS. Any edit must keep every opened tag closed, or
			// the rest of the body renders inside the broken element.
			String cuerpo = "<body id=\"ac-designer\" class=\"body\" style=\"font-family: Arial; line-height: 1.1; margin: 0px; background-color: #FFFFFF; width: 100%; text-align: center;\">\n" + 
					"  <div class=\"divbody\" style=\"margin: 0px; outline: none; padding: 0px; color: #5D5D5D; font-family: arial; line-height: 1.1; width: 100%; background-color: #FFFFFF; background: #FFFFFF; text-align: center;\">\n" + 
					"    <table class=\"template-table\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" align=\"left\" style=\"font-size: 13px; min-width: auto; mso-table-lspace: 0pt; mso-table-rspace: 0pt; background-color: #FFFFFF; background: #FFFFFF;\">\n" + 
					"      <tr>\n" + 
					"        <td align=\"center\" valign=\"top\" width=\"100%\">\n" + 
					"          <table class=\"template-table\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"650\" bgcolor=\"#FFFFFF\" style=\"font-size: 13px; min-width: auto; mso-table-lspace: 0pt; mso-table-rspace: 0pt; max-width: 650px;\">\n" + 
					"            <tr>\n" + 
					"              <td id=\"layout_table_109b9d3c53850181ac3f146d0af2dc033c75a8c0\" valign=\"top\" align=\"center\" width=\"650\">\n" + 
					"                <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"layout layout-table root-table\" width=\"650\" style=\"font-size: 13px; min-width: 100%; mso-table-lspace: 0pt; mso-table-rspace: 0pt;\">\n" + 
					"                  <tr>\n" + 
					"                    <td id=\"layout-row-margin149\" valign=\"top\">\n" + 
					"                      <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"font-size: 13px; min-width: 100%; mso-table-lspace: 0pt; mso-table-rspace: 0pt;\">\n" + 
					"                        <tr id=\"layout-row149\" class=\"layout layout-row widget _widget_picture \" align=\"center\">\n" + 
					"                          <td id=\"layout-row-padding149\" valign=\"top\">\n" + 
					"                            <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"font-size: 13px; min-width: 100%; mso-table-lspace: 0pt; mso-table-rspace: 0pt;\">\n" + 
					"                              <tr>\n" + 
					"                                <td class=\"image-td\" align=\"center\" valign=\"top\" width=\"650\">\n" + 
					"                                  <img src=\"https://novacred.example/desembolso.png\" alt=\"\" width=\"548\" style=\"display: block; border: none; outline: none; width: 548px; opacity: 1; max-width: 100%;\">\n" + 
					"                                </td>\n" + 
					"                              </tr>\n" + 
					"                            </table>\n" + 
					"                          </td>\n" + 
					"                        </tr>\n" + 
					"                      </table>\n" + 
					"                    </td>\n" + 
					"                  </tr>\n" + 
					"                  <tr>\n" + 
					"                    <td id=\"layout-row-margin148\" valign=\"top\">\n" + 
					"                      <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"font-size: 13px; min-width: 100%; mso-table-lspace: 0pt; mso-table-rspace: 0pt;\">\n" + 
					"                        <tr id=\"layout-row148\" class=\"layout layout-row widget _widget_picture \" align=\"center\">\n" + 
					"                          <td id=\"layout-row-padding148\" valign=\"top\">\n" + 
					"                            <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"font-size: 13px; min-width: 100%; mso-table-lspace: 0pt; mso-table-rspace: 0pt;\">\n" + 
					"                              <tr>\n" + 
					"                                <td class=\"image-td\" align=\"center\" valign=\"top\" width=\"650\">\n" + 
					"                                  <img src=\"https://novacred.example/logo_color2.png\" alt=\"\" width=\"318\" style=\"display: block; border: none; outline: none; width: 318px; opacity: 1; max-width: 100%;\">\n" + 
					"                                </td>\n" + 
					"                              </tr>\n" + 
					"                            </table>\n" + 
					"                          </td>\n" + 
					"                        </tr>\n" + 
					"                      </table>\n" + 
					"                    </td>\n" + 
					"                  </tr>\n" + 
					"                  <tr>\n" + 
					"                    <td id=\"layout-row-margin151\" valign=\"top\" style=\"padding: 5px;\">\n" + 
					"                      <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"font-size: 13px; min-width: 100%; mso-table-lspace: 0pt; mso-table-rspace: 0pt; border-collapse: initial !important;\">\n" + 
					"                        <tr id=\"layout-row151\" class=\"layout layout-row widget _widget_text style151\" style=\"margin: 0; padding: 0;\">\n" + 
					"                          <td id=\"layout-row-padding151\" valign=\"top\" style=\"padding: 5px;\">\n" + 
					"                            <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"font-size: 13px; min-width: 100%; mso-table-lspace: 0pt; mso-table-rspace: 0pt;\">\n" + 
					"                              <tr>\n" + 
					"                                <td id=\"text_div133\" class=\"td_text td_block\" valign=\"top\" align=\"left\" style=\"color: inherit; font-size: inherit; font-weight: inherit; line-height: 1; text-decoration: inherit; font-family: Arial;\">\n" + 
					"                                  <div style=\"margin: 0; outline: none; padding: 0; text-align: center; font-size: 20px;\">\n" + 
					"                                    <span style='color: #0174df; font-size: inherit; font-weight: bold; line-height: inherit; text-decoration: underline; text-align: inherit; font-family: tahoma, \"trebuchet ms\", arial, sans;' class=\"\">CR&Eacute;DITO DESEMBOLSADO</span>\n" + 
					"                                  </div>\n" + 
					"                                </td>\n" + 
					"                              </tr>\n" + 
					"                            </table>\n" + 
					"                          </td>\n" + 
					"                        </tr>\n" + 
					"                      </table>\n" + 
					"                    </td>\n" + 
					"                  </tr>\n" + 
					"                  <tr>\n" + 
					"                    <td id=\"layout-row-margin145\" valign=\"top\">\n" + 
					"                      <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"font-size: 13px; min-width: 100%; mso-table-lspace: 0pt; mso-table-rspace: 0pt;\">\n" + 
					"                        <tr id=\"layout-row145\" class=\"layout layout-row widget _widget_text \" style=\"margin: 0; padding: 0;\">\n" + 
					"                          <td id=\"layout-row-padding145\" valign=\"top\">\n" + 
					"                            <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"font-size: 13px; min-width: 100%; mso-table-lspace: 0pt; mso-table-rspace: 0pt;\">\n" + 
					"                              <tr>\n" + 
					"                                <td id=\"text_div127\" class=\"td_text td_block\" valign=\"top\" align=\"left\" style=\"color: inherit; font-size: inherit; font-weight: inherit; line-height: 1; text-decoration: inherit; font-family: Arial;\">\n" + 
					"                                  <div style=\"margin: 0; outline: none; padding: 0; font-size: 10px;\">\n" + 
					"                                    <span class=\"\" style=\"color: inherit; font-size: 10px; font-weight: inherit; line-height: inherit; text-decoration: inherit;\"> </span>\n" + 
					"                                    <div style=\"margin: 0px; outline: none; padding: 0px; font-size: 15px; font-style: normal; font-variant-ligatures: normal; font-variant-caps: normal; font-weight: normal; letter-spacing: normal; orphans: 2; text-indent: 0px; text-transform: none; white-space: normal; widows: 2; word-spacing: 0px; -webkit-text-stroke-width: 0px; background-color: #ffffff; color: #222222; font-family: arial, helvetica, sans; text-align: start;\">\n" + 
					"                                      <div style=\"margin: 0px; outline: none; padding: 0px; text-align: justify;\">\n" + 
					"                                        <span style=\"color: #77777a; font-size: inherit; font-weight: inherit; line-height: inherit; text-decoration: inherit;\">\n" + 
					"                                          <br>\n" + 
					"                                          Estimado (a):\n" + 
					"                                          <span style=\"color: #045fb4; font-size: inherit; font-weight: inherit; line-height: inherit; text-decoration: inherit;\" class=\"\">\n" + 
					"                                            <span style=\"color: #045fb4; font-size: inherit; font-weight: inherit; line-height: inherit; text-decoration: inherit;\" class=\"\">"+p_cNombre+"</span>\n" + 
					"                                          </span>\n" + 
					"                                          <br>\n" + 
					"                                          Se procedi&oacute; al desembolso de su cr&eacute;dito solicitado NOVACRED.\n" + 
					"                                        </span>\n" + 
					"                                      </div>\n" + 
					"                                      <div style=\"margin: 0px; outline: none; padding: 0px; text-align: justify;\">\n" + 
					"                                        <span style=\"color: #77777a; font-size: inherit; font-weight: inherit; line-height: inherit; text-decoration: inherit;\">Podr&aacute; visualizar y disponer desde estos momentos del monto de su pr&eacute;stamo, en la cuenta n&uacute;mero "+p_cCuenta+" del banco "+p_cBanco+", el cual coloc&oacute; en formulario correspondiente a su solicitud.</span>\n" + 
					"                                      </div>\n" + 
					"                                      <br>\n" + 
					"                                      <div style=\"margin: 0px; outline: none; padding: 0px; color: #77777a; text-align: justify;\">Adem&aacute;s adjuntamos los documentos contractuales correspondientes a su cr&eacute;dito. <br><br>" + 
					"                                      Para realizar los pagos puedes pagar tu préstamo vía Agente BCP o Agencias BCP a nivel nacional o vía transferencia bancaria por viabcp.com, de la siguiente forma:<br><br>" + 
					"                                      1) Ingresa a la Plataforma web Novacred con tu usuario y clave, elige la opción \"Mis Solicitudes\" y visualiza tu deuda a la fecha o llama al 900 000 111, ten presente que el saldo de deuda se actualiza diariamente.<br><br>" + 
					"                                      2) Con el monto exacto de deuda, abona a la cuenta corriente en soles Nro 000-0000000-0-00, a través de los canales disponibles en BCP.<br><br>" + 
					"                                      3) Recuerda que debes enviar el voucher o constancia de abono a info@novacred.example o como Imagen al WhatsApp 900 000 111, siempre colocando tu nombre y apellido en la parte superior del voucher para reconocer tu pago.<br><br>" + 
					"                                      Para cualquier consulta comun&iacute;quese a nuestra &aacute;rea de:</div>\n" + 
					"                                      <span style=\"color: inherit; font-size: 16px; font-weight: bold; line-height: inherit; text-decoration: inherit;\"><br>\n" + 
					"                                        <span style=\"color: #77777a; font-size: inherit; font-weight: inherit; line-height: inherit; text-decoration: inherit;\">ATENCI&Oacute;N AL CLIENTE<br>\n" + 
					"                                        </span>\n" + 
					"                                      </span><br>\n" + 
					"                                      <span style=\"color: #77777a; font-size: inherit; font-weight: inherit; line-height: inherit; text-decoration: inherit;\">Tel&eacute;fono Oficina: 01-555 0100</span><br>\n" + 
					"                                      <span style=\"color: #77777a; font-size: inherit; font-weight: inherit; line-height: inherit; text-decoration: inherit;\">Washapp: 900-000-111<br></span><br>\n" + 
					"                                      <a rel=\"external nofollow noopener noreferrer\" href=\"mailto:info@novacred.example\" target=\"_blank\" style=\"margin: 0px; outline: none; padding: 0px; color: #1155cc; text-decoration: underline;\">\n" + 
					"                                        <span style=\"color: #1155cc; font-size: inherit; font-weight: inherit; line-height: inherit; text-decoration: inherit;\">info@novacred.example</span>\n" + 
					"                                      </a>\n" + 
					"                                    </div>\n" + 
					"                                    <p style=\"margin: 0; outline: none; padding: 0; color: inherit; font-size: inherit; font-weight: inherit; line-height: inherit; text-decoration: inherit;\"> </p>\n" + 
					"                                    <div style=\"margin: 0px; outline: none; padding: 0px; color: #5d5d5d; font-size: 15px; font-style: normal; font-variant-ligatures: normal; font-variant-caps: normal; font-weight: normal; letter-spacing: normal; orphans: 2; text-indent: 0px; text-transform: none; white-space: normal; widows: 2; word-spacing: 0px; -webkit-text-stroke-width: 0px; background-color: #ffffff; font-family: arial, helvetica, sans; text-align: start;\">\n" + 
					"                                      <span style=\"color: #77777a; font-size: inherit; font-weight: inherit; line-height: inherit; text-decoration: inherit;\"><br>En los siguientes horarios</span><br>\n" + 
					"                                      <span style=\"color: #77777a; font-size: inherit; font-weight: inherit; line-height: inherit; text-decoration: inherit;\">Lunes a viernes de 8:30 am a 6:30 pm<br></span><br>\n" + 
					"                                      <br>\n" + 
					"                                      <span style=\"color: #77777a; font-size: inherit; font-weight: inherit; line-height: inherit; text-decoration: inherit;\">Atentamente,<br><br>\n" + 
					"                                        <b style=\"margin: 0; outline: none; padding: 0; font-size: 14px; font-family: arial, helvetica, sans;\">\n" + 
					"                                        <span style=\"color: #0070C0; font-size: inherit; font-weight: inherit; line-height: inherit; text-decoration: inherit;\">NOVACRED</span>\n" + 
					"                                        </b>\n" + 
					"                                      </span><br style=\"color:#77777a; font-size: inherit; font-weight: inherit; line-height: inherit; text-decoration: inherit;\"><br>\n" + 
					"                                      <span style=\"color: #000000; font-size: inherit; font-weight: inherit; line-height: inherit; text-decoration: inherit;\">Saludos</span>\n" + 
					"                                    </div>\n" + 
					"                                  </div>\n" + 
					"                                </td>\n" + 
					"                              </tr>\n" + 
					"                            </table>\n" + 
					"                          </td>\n" + 
					"                        </tr>\n" + 
					"                      </table>\n" + 
					"                    </td>\n" + 
					"                  </tr>\n" + 
					"                  <tr>\n" + 
					"                    <td id=\"layout-row-margin150\" valign=\"top\" style=\"padding: 5px;\">\n" + 
					"                      <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"font-size: 13px; min-width: 100%; mso-table-lspace: 0pt; mso-table-rspace: 0pt; border-collapse: initial !important;\">\n" + 
					"                        <tr id=\"layout-row150\" class=\"layout layout-row widget _widget_social style150\" style=\"\">\n" + 
					"                          <td id=\"layout-row-padding150\" valign=\"top\" style=\"padding: 5px;\">\n" + 
					"                            <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"font-size: 13px; min-width: 100%; mso-table-lspace: 0pt; mso-table-rspace: 0pt;\">\n" + 
					"                              <tr>\n" + 
					"                                <td>\n" + 
					"                                  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" style=\"font-size: 13px; min-width: 100%; mso-table-lspace: 0pt; mso-table-rspace: 0pt;\">\n" + 
					"                                    <tr>\n" + 
					"                                      <td width=\"650\" align=\"left\">\n" + 
					"                                        <center style=\"margin: 0; outline: none; padding: 0; font-size: 0px;\">\n" + 
					"                                          <table class=\"_ac_social_table\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\" style=\"font-size: 0; min-width: auto!important; mso-table-lspace: 0pt;  mso-table-rspace: 0pt; margin: auto!important; display: inline-block!important; text-align: center!important;\">\n" + 
					"                                            <tr>\n" + 
					"                                              <td align=\"center\" valign=\"middle\" width=\"34\" style=\"display:inline-block!important;font-size:0;width:34px!important;\">\n" + 
					"                                                <div class=\"__ac_social_icons\" style=\"margin: 0; outline: none; padding: 0;\">\n" + 
					"                                                  <a href=\"https://www.facebook.com/finoraonline/?fref=ts\" id=\"facebook\" class=\"__ac_social_icon_link\" style=\"margin: 0; outline: none; padding: 0; color: #045FB4;\">\n" + 
					"                                                    <img src=\"http://finora.img-us6.example/_social_/flat-color-round-facebook.png\" border=\"0\" width=\"34\" style=\"display: block; border: none;\">\n" + 
					"                                                  </a>\n" + 
					"                                                </div>\n" + 
					"                                              </td>\n" + 
					"                                              <td width=\"10\" style=\"display:inline-block!important;font-size:0;width:10px!important;\">\u00a0\n" + 
					"                                              </td>\n" + 
					"                                              <td align=\"center\" valign=\"middle\" width=\"34\" style=\"display:inline-block!important;font-size:0;width:34px!important;\">\n" + 
					"                                                <div class=\"__ac_social_icons\" style=\"margin: 0; outline: none; padding: 0;\">\n" + 
					"                                                  <a href=\"https://twitter.com/finorafintech\" id=\"twitter\" class=\"__ac_social_icon_link\" style=\"margin: 0; outline: none; padding: 0; color: #045FB4;\">\n" + 
					"                                                    <img src=\"http://finora.img-us6.example/_social_/flat-color-round-twitter.png\" border=\"0\" width=\"34\" style=\"display: block; border: none;\">\n" + 
					"                                                  </a>\n" + 
					"                                                </div>\n" + 
					"                                              </td>\n" + 
					"                                              <td width=\"10\" style=\"display:inline-block!important;font-size:0;width:10px!important;\">\u00a0\n" + 
					"                                              </td>\n" + 
					"                                              <td align=\"center\" valign=\"middle\" width=\"34\" style=\"display:inline-block!important;font-size:0;width:34px!important;\">\n" + 
					"                                                <div class=\"__ac_social_icons\" style=\"margin: 0; outline: none; padding: 0;\">\n" + 
					"                                                  <a href=\"https://www.linkedin.com/in/finorafintech2016/\" id=\"linkedin\" class=\"__ac_social_icon_link\" style=\"margin: 0; outline: none; padding: 0; color: #045FB4;\">\n" + 
					"                                                    <img src=\"http://finora.img-us6.example/_social_/flat-color-round-linkedin.png\" border=\"0\" width=\"34\" style=\"display: block; border: none;\">\n" + 
					"                                                  </a>\n" + 
					"                                                </div>\n" + 
					"                                              </td>\n" + 
					"                                              <td width=\"10\" style=\"display:inline-block!important;font-size:0;width:10px!important;\">\u00a0\n" + 
					"                                              </td>\n" + 
					"                                              <td align=\"center\" valign=\"middle\" width=\"34\" style=\"display:inline-block!important;font-size:0;width:34px!important;\">\n" + 
					"                                                <div class=\"__ac_social_icons\" style=\"margin: 0; outline: none; padding: 0;\">\n" + 
					"                                                  <a href=\"https://www.youtube.com/channel/UCexampleChannel0000000\" id=\"youtube\" class=\"__ac_social_icon_link\" style=\"margin: 0; outline: none; padding: 0; color: #045FB4;\">\n" + 
					"                                                    <img src=\"http://finora.img-us6.example/_social_/flat-color-round-youtube.png\" border=\"0\" width=\"34\" style=\"display: block; border: none;\">\n" + 
					"                                                  </a>\n" + 
					"                                                </div>\n" + 
					"                                              </td>\n" + 
					"                                              <td width=\"10\" style=\"display:inline-block!important;font-size:0;width:10px!important;\">\u00a0\n" + 
					"                                              </td>\n" + 
					"                                              <td align=\"center\" valign=\"middle\" width=\"34\" style=\"display:inline-block!important;font-size:0;width:34px!important;\">\n" + 
					"                                                <div class=\"__ac_social_icons\" style=\"margin: 0; outline: none; padding: 0;\">\n" + 
					"                                                  <a href=\"https://www.instagram.com/finora/\" id=\"instagram\" class=\"__ac_social_icon_link\" style=\"margin: 0; outline: none; padding: 0; color: #045FB4;\">\n" + 
					"                                                    <img src=\"http://finora.img-us6.example/_social_/flat-color-round-instagram.png\" border=\"0\" width=\"34\" style=\"display: block; border: none;\">\n" + 
					"                                                  </a>\n" + 
					"                                                </div>\n" + 
					"                                              </td>\n" + 
					"                                            </tr>\n" + 
					"                                          </table>\n" + 
					"                                        </center>\n" + 
					"                                      </td>\n" + 
					"                                    </tr>\n" + 
					"                                  </table>\n" + 
					"                                </td>\n" + 
					"                              </tr>\n" + 
					"                            </table>\n" + 
					"                          </td>\n" + 
					"                        </tr>\n" + 
					"                      </table>\n" + 
					"                    </td>\n" + 
					"                  </tr>\n" + 
					"                </table>\n" + 
					"              </td>\n" + 
					"            </tr>\n" + 
					"          </table>\n" + 
					"        </td>\n" + 
					"      </tr>\n" + 
					"    </table>\n" + 
					"  </div>\n" + 
					"  <br clear=\"all\">\n" + 
					"  <div align=\"center\" style=\"padding: 10px; border-top: 1px solid #CCCCCC; background:#fff; margin-top: 5px; font-family: Arial, Helvetica, sans-serif; font-size: 11px; color: #333; clear:both;\">\n" + 
					"  \tEnviado a: "+p_cMaiCli+" <br><br>\n" + 
					"  </div>\n" + 
					"</body>";

			// Left empty on purpose to match the empty header. Both are still passed so the call
			// has the same shape as the closing notice.
			String pie = "";

			// Both attachment paths are built from the pagaré value alone. For example, "000123"
			// gives "/ftia/files/contratos/000123_C.pdf" and
			// "/ftia/files/contratos/000123_HR.pdf". Nothing here checks that the files exist. Any
			// problem with them only shows up as an exception from the send.
			List adjuntos = new ArrayList<>();
			adjuntos.add("/ftia/files/contratos/"+p_cPagare+"_C.pdf");
			adjuntos.add("/ftia/files/contratos/"+p_cPagare+"_HR.pdf");
			
			 // The client copy goes out first and carries the contract attachments. If this call
			 // throws, control jumps straight to the catch, so the staff copy below is never sent.
			 // Keep this order if the client must be notified before anyone else.
			 correo.enviarMailHtml("contacto@novacred.example", p_cMaiCli,
			 "Crédito NOVACRED Desembolsado", cabecera, cuerpo, pie, adjuntos, null, null);
			
			// The staff copy reuses the same subject and body as the client copy. That includes
			// the footer line showing the client's address. It passes null instead of a list, so
			// no attachments are sent.
			correo.enviarMailHtml("contacto@novacred.example", p_cMaiUsu,
					"Crédito NOVACRED Desembolsado", cabecera, cuerpo, pie, null, null, null);

		} catch (Exception loErr) {
			// Any failure in either send lands here and the method returns false. This includes
			// the case where the client copy already went out and only the staff copy failed. A
			// caller that retries on false can therefore send the client a second copy.
			llOk = false;
			// getMessage can return null for some exceptions. In that case the recorded text ends
			// in "null" rather than a description.
			setError("Error enviando correo electrónico de solicitud: "
					+ loErr.getMessage());
		}
		// The returned value mirrors whether setError was called during this method.
		return llOk;
	}

	
	/**
	 * Sends the day-closing notice to a single address, with the given file as the only
	 * attachment. Returns false with the cause recorded through setError if the send throws.
	 * Unlike the disbursement notice, this one splits its content into separate header, body and
	 * footer pieces.
	 */
	private boolean mxEnviarCorreoCierre(String p_cArchivo, String p_cMaiUsu) {
		boolean llOk = true;
		// As in the disbursement notice, the constructor sits outside the try block. A failure
		// while creating the Mail instance is not turned into a false result.
		Mail correo = new Mail();
		try {

			// The inline colour style is part of the markup passed to the mailer as a separate
			// header piece.
			String cabecera = "<h1 style=\"color: #fab500\">Cierre de Operaciones</h1>";

			String cuerpo = "<p style='color: #77777a'>Se procedió al cierre de día FINORA.</p>";

			String pie = "<p style='color: #77777a'>Gracias.</p><p style='color: #77777a'>FINORA</p>";

			// A fresh list is built on every call, so attachments never carry over between
			// notices.
			List adjuntos = new ArrayList<>();
			// The file path is attached exactly as passed in, with no existence check here.
			// ArrayList accepts null, so a null path becomes a null element in the list handed to
			// the mailer.
			adjuntos.add(p_cArchivo);

			// The sender address here differs from the one used by the disbursement notice. Both
			// null arguments match the trailing arguments of the other calls.
			correo.enviarMailHtml("pruebas@softdev.example", p_cMaiUsu,
					"Cierre de día", cabecera, cuerpo, pie, adjuntos, null,
					null);

		} catch (Exception loErr) {
			// Only an exception from the single send reaches this point. There is no
			// partial-success case to consider, unlike the two-step disbursement notice.
			llOk = false;
			setError("Error enviando correo electrónico de cierre: "
					+ loErr.getMessage());
		}
		// True means the send call returned normally. It does not confirm delivery to the
		// recipient.
		return llOk;
	}
}
